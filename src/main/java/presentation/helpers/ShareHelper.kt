package presentation.helpers

import android.content.Context
import android.content.Intent

/** Shares a text through the apps the user picks (the system's chooser, titled [title]). */
object ShareHelper {
    fun share(context: Context, subject: String, text: String, title: String) {
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, title))
    }
}
