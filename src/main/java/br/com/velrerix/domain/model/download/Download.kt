package br.com.velrerix.domain.model.download

import android.os.Parcelable
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.domain.model.subscription.SubscriptionPlan
import br.com.velrerix.presentation.base.components.CustomColor
import kotlinx.parcelize.Parcelize
import java.io.Serializable

/**
 * A downloadable item: a file ([file], named by [fileName]) or a link, with its categories, related
 * downloads and, when the server limits it to a subscription, the plans that unlock it.
 */
@Parcelize
data class Download(
    val id: Int,
    val title: String?,
    val description: String?,
    val image: String?,
    val totalActions: Int?,
    val totalRecords: Int?,
    val isExclusiveContent: Boolean?,
    val fileName: DownloadFile?,
    val file: DownloadFile?,
    val downloadType: DownloadType,
    val mainColor: CustomColor?,
    val fileExtension: FileExtension,
    val categories: List<DownloadCategory>,
    val moreDownloads: List<Download>,
    val subscriptionsList: List<SubscriptionPlan>?,
    val smallGroups: List<SmallGroup>?,
) : Parcelable, Serializable {

    /** A download the server limited: only its id and the plans that unlock it. */
    constructor(downloadId: Int, subscriptionsList: List<SubscriptionPlan>?) : this(
        downloadId, null, null, null, null, null, null, null, null, DownloadType.FILE, null,
        FileExtension.NONE, emptyList(), emptyList(), subscriptionsList, null,
    )

    /** The server sends plans only for a download that the user's subscription limits. */
    val isSubscriptionLimited: Boolean get() = !subscriptionsList.isNullOrEmpty()
}
