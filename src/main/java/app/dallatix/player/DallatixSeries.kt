/*
 * Describes a series with its media links, categories, preaches and small groups, and picks where
 * playback starts. getPlayTarget maps the isAbstract flag to one of two PlayTarget subclasses.
 * Callers branch on the subclass to learn whether dallatixId names a first dallatix or the series
 * itself.
 */
package app.dallatix.player

import br.com.velrerix.domain.model.download.DownloadCategory
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import paging.PagedList

data class DallatixSeries(
    val id: Int?,
    val title: String?,
    val image: String?,
    val author: String?,
    val firstDallatixId: Int?,
    val canShare: Boolean?,
    val description: String?,
    val audio: String?,
    val text: String?,
    val video: String?,
    val streamUrl: String?,
    val slug: String?,
    val totalPreaches: Int?,
    val isAbstract: Boolean?,
    var percent: Double?,
    val hasMedia: Boolean?,
    val isExclusiveContent: Boolean?,
    val categories: List<DownloadCategory>?,
    val preaches: PagedList<Dallatix>?,
    val smallGroups: List<SmallGroup>?,
) {
    fun getPlayTarget(): PlayTarget {
        // A null isAbstract counts as false, so it yields a SeriesTarget.
        return if (this.isAbstract == true) {
            // Abstract series play from their first dallatix, whose id may be null.
            PlayTarget.FirstDallatixTarget(this.firstDallatixId)
        } else {
            // Here dallatixId carries the series id, not a dallatix id.
            PlayTarget.SeriesTarget(this.id)
        }
    }

    /**
     * Because the class is sealed, a when over these two subclasses can be exhaustive.
     */
    sealed class PlayTarget(val dallatixId: Int?) {
        class FirstDallatixTarget(dallatixId: Int?) : PlayTarget(dallatixId)

        class SeriesTarget(dallatixId: Int?) : PlayTarget(dallatixId)
    }
}
