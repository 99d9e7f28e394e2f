// Stand-in for Firebase Crashlytics, which no registry here serves: no crash service is reached;
// log lines go to Android's log and the user id is kept for them.
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {
    private var userId: String? = null

    fun log(message: String) {
        Log.i("Crashlytics", if (userId == null) message else "[$userId] $message")
    }

    fun setUserId(identifier: String) {
        userId = identifier
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
