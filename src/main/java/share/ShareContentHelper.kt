package share

import android.app.Activity
import br.com.velrerix.comevangmissaocristo.R
import presentation.helpers.ShareHelper

/** Shares a content's link from the server through the apps the user picks. */
class ShareContentHelper(private val activity: Activity, private val content: ShareContent, private val image: String?) {
    fun share() {
        val subject = content.contentName ?: activity.getString(R.string.share_app_subject)
        ShareHelper.share(activity, subject, content.shareUrl.orEmpty(), activity.getString(R.string.share_app_title))
    }
}
