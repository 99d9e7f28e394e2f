package share

import android.app.Activity
import br.com.velrerix.comevangmissaocristo.R
import presentation.helpers.ShareHelper

/** Shares a content's link from the server: the app's, or the donation's with its own words. */
class ShareHandler(private val activity: Activity, private val content: ShareContent) {
    fun openShare() = ShareContentHelper(activity, content, null).share()

    fun openDonationShare() = ShareHelper.share(
        activity,
        activity.getString(R.string.share_donation_subject),
        content.shareUrl.orEmpty(),
        activity.getString(R.string.share_donation_title),
    )
}
