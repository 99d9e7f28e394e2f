package deeplink

import android.app.Activity
import android.net.Uri
import android.view.View

/**
 * Opens a deep link that reached home (`app://com.example.app.<section>?...`, see
 * NotificationLinkBuilder). The "home" section is where the user already is; the donation section
 * runs [listener], which shares the donation.
 */
class DeepLinkHandler(
    private val activity: Activity,
    private val uri: Uri?,
    private val listener: View.OnClickListener,
) {
    fun handle() {
        val section = uri?.host?.removePrefix(HOST_PREFIX) ?: return
        when (section) {
            SECTION_DONATION -> listener.onClick(activity.window?.decorView)
        }
    }

    private companion object {
        const val HOST_PREFIX = "com.example.app."
        const val SECTION_DONATION = "donation"
    }
}
