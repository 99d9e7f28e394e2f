/*
 * Sets up the OneSignal SDK at startup and decides where a tapped notification leads. When a
 * notification is opened, a link is built from it. If the link is not blank and a user is logged
 * in, the link opens as a fresh task. Otherwise, or when no activity handles the link, the app
 * restarts at the splash screen. The app id comes from the session's subgroup, so the session must
 * be initialised first, which the dependency on PreferencesInitializer ensures.
 */
package br.com.velrerix.domain.initializer

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import br.com.velrerix.activities.SplashActivity
import com.onesignal.OneSignal
import androidx.startup.Initializer
import presentation.helpers.NotificationLinkBuilder
import session.SessionManager

internal class OneSignalInitializer : Initializer<Unit> {

    override fun create(context: Context) = initOneSignal(context)

    fun initOneSignal(context: Context) {
        // Only errors go to logcat, and no visual log is shown.
        OneSignal.setLogLevel(
            OneSignal.LOG_LEVEL.ERROR, OneSignal.LOG_LEVEL.NONE
        )

        OneSignal.initWithContext(context)
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)

        OneSignal.setNotificationOpenedHandler { result ->
            val deepLink = NotificationLinkBuilder().buildDeepLink(result.notification)
            if (deepLink.isNotBlank() && SessionManager.getInstance().currentUser != null) {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLink)).apply {
                    // Clearing the task drops the screens that were open, so the link starts from
                    // an empty back stack.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                }
                try {
                    context.startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    context.startActivity(
                        Intent.makeRestartActivityTask(
                            Intent(context, SplashActivity::class.java).component
                        )
                    )
                }
            } else {
                // Without a usable link or a current user, restart from the splash screen
                val intent = Intent.makeRestartActivityTask(
                    Intent(context, SplashActivity::class.java).component
                )
                    .apply {
                        // The splash screen receives the link under this key, even when it is
                        // blank.
                        putExtra("DEEP_LINK_URI", deepLink)
                    }
                context.startActivity(intent)
            }
        }

        // The app id is set only when a subgroup exists and its id is non-blank. Otherwise no id
        // is set here.
        SessionManager.getInstance().subGroup?.let { group ->
            group.onesignalAppId?.let {
                if (it.isNotBlank()) {
                    OneSignal.setAppId(it)
                }
            }
        }
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = listOf(
        PreferencesInitializer::class.java
    )
}
