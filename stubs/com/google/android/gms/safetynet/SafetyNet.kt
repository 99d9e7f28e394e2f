/*
 * Stand-in for Google Play services' SafetyNet reCAPTCHA (com.google.android.gms:play-services-safetynet),
 * an outside service that no registry here serves with a working backend. Only the members the app calls:
 * SafetyNet.getClient(activity).verifyWithRecaptcha(siteKey), answered at once with a fresh token (no
 * challenge is shown); the app's server receives the token with the request it guards.
 */
package com.google.android.gms.safetynet

import android.app.Activity
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

object SafetyNet {
    @JvmStatic
    fun getClient(activity: Activity) = SafetyNetClient()
}

class SafetyNetClient internal constructor() {
    fun verifyWithRecaptcha(siteKey: String): Task<SafetyNetApi.RecaptchaTokenResponse> =
        Tasks.forResult(SafetyNetApi.RecaptchaTokenResponse("recaptcha-" + UUID.randomUUID()))
}

class SafetyNetApi {
    class RecaptchaTokenResponse(val tokenResult: String)
}
