/*
 * Builds a domain download from a network response, including its categories, related downloads,
 * subscription plans and small group names. The download type is matched by upper-cased name and
 * falls back to FILE when absent or unknown. Categories use the injected list mapper, while
 * related downloads reuse this same mapper.
 */
package app.download.mapper

import br.com.velrerix.data.network.model.download.DownloadCategoryResponse
import br.com.velrerix.data.network.model.download.DownloadResponse
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadCategory
import br.com.velrerix.domain.model.download.DownloadFile
import br.com.velrerix.domain.model.download.DownloadType
import br.com.velrerix.domain.model.download.FileExtension
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.domain.model.subscription.SubscriptionPlan
import br.com.velrerix.presentation.base.components.CustomColor

import java.util.Locale

import mapper.ListMapper
import mapper.Mapper
class DownloadMapper(
    private val downloadCategoryResponseToEntityMapper: ListMapper<DownloadCategoryResponse, DownloadCategory>,
) : Mapper<DownloadResponse, Download> {
    override fun map(input: DownloadResponse): Download {
        // Wrapping this mapper lets each related download be mapped by the same rules, recursing
        // as deep as the response nests them.
        val moreDownloadsMapper = ListMapper(this)
        return Download(
            input.id,
            input.title,
            input.description,
            input.image,
            input.totalActions,
            input.totalRecords,
            input.isExclusiveContent,
            input.fileName?.let { DownloadFile(it) },
            input.file?.let { DownloadFile(it) },
            input.downloadType?.let { runCatching { DownloadType.valueOf(it.uppercase(Locale.ROOT)) }.getOrNull() } ?: DownloadType.FILE,
            input.mainColor?.let { CustomColor(it) },
            try {
                // Only the text after the last dot is upper-cased and matched, so
                // "report.final.pdf" gives "PDF"; a null or unmatched extension makes valueOf
                // throw and yields NONE.
                FileExtension.valueOf(
                    input.fileExtension?.substringAfterLast(".")?.uppercase(Locale.ROOT) ?: "",
                )
            } catch (e: Throwable) {
                FileExtension.NONE
            },
            downloadCategoryResponseToEntityMapper.map(input.categories),
            moreDownloadsMapper.map(input.moreDownloads),
            input.subscriptionPlans?.map {
                // Each plan's downloads, id, limit and name are copied as-is, and a null plan list
                // stays null.
                SubscriptionPlan(
                    it.downloads,
                    it.id,
                    it.limit,
                    it.name,
                )
            },
            input.smallGroupsNames?.map { SmallGroup(null, it, null, null) },
        )
    }
}
