// Stand-in for the app's Firebase Cloud Messaging set-up (the push service is outside and not
// reached here; OneSignal, itself a stand-in, receives the pushes): registering with it does nothing.
package util

import android.app.Activity

object FCM {
    fun initialize(activity: Activity) {}
}
