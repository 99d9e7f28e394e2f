package br.com.velrerix.domain.model.dallatix

import br.com.velrerix.domain.model.download.DownloadCategory

/**
 * A preach (sermon) with its audio, video and text, and how far the user has played each.
 */
data class Dallatix(
    val id: Int?,
    val title: String?,
    val image: String?,
    val description: String?,
    val streamUrl: String?,
    val video: String?,
    val text: String?,
    val seriesId: Int?,
    val categories: List<DownloadCategory>?,
    var percent: Double?,
    val hasMedia: Boolean?,
    private val exclusiveContent: Boolean?,
    val mediaProgress: List<DallatixMediaProgress>,
) {
    fun isExclusiveContent() = exclusiveContent == true

    fun getMediaProgress(media: DallatixPlayMedia): DallatixMediaProgress? = mediaProgress.firstOrNull { it.media == media }
}
