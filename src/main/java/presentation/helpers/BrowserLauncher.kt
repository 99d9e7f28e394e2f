package presentation.helpers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri

/** Opens a web address in the device's browser; [title] names the page where a browser shows one. */
object BrowserLauncher {
    fun open(activity: Activity, url: String, title: String?) {
        try {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).putExtra(Intent.EXTRA_TITLE, title))
        } catch (e: ActivityNotFoundException) {
            // no browser: nothing to open it with
        }
    }
}
