/*
 * Translates a series screen's section flags, search term and chosen filter tags into a single
 * call to the repository's paged series query, returning that call's flow.
 */
package preachusecase

import app.dallatix.player.DallatixSeries
import app.live.repository.DallatixRepository
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.domain.model.filter.Filter
import br.com.velrerix.domain.model.filter.FilterType
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.flow.Flow
import paging.PagedList

/**
 * One page of preach series. The section flags and the chosen filters become the repository's
 * query flags; a flag that is not chosen is left out (null).
 */
class ListDallatixSeriesUseCase(private val repository: DallatixRepository) {
    operator fun invoke(
        limit: Int,
        page: Int,
        smallGroupIds: List<Int>?,
        shouldLoadArtWorks: Boolean,
        shouldLoadPreaches: Boolean,
        shouldLoadPreference: Boolean,
        searchTerm: String?,
        hasPreaches: Boolean?,
        categories: List<Int>?,
        tags: List<Filter<Any>>,
    ): Flow<PagedList<DallatixSeries>> {
        // Yields true when any tag has the type, else null rather than false, so an unchosen
        // filter is left out of the query.
        fun has(type: FilterType) = tags.any { it.type == type }.takeIf { it }
        // Category ids passed in are joined with those of any category tags. For example,
        // categories [3] plus a tag for category 7 give [3, 7].
        val categoryIds = categories.orEmpty() + tags.mapNotNull { (it.value as? DallatixCategory)?.id }
        // True when only a DALLATIX tag is chosen, false when only DALLATIX_SERIES is, and null
        // when both or neither are.
        val isAbstract = when {
            has(FilterType.DALLATIX) == true && has(FilterType.DALLATIX_SERIES) == null -> true
            has(FilterType.DALLATIX_SERIES) == true && has(FilterType.DALLATIX) == null -> false
            else -> null
        }
        // page is passed as the offset unchanged, and each section boolean sends true or nothing.
        // LAST_MONTH becomes the date one month before now, and only the first DATE tag's value is
        // used, if it is a Date.
        return repository.getDallatixDetailsPage(
            limit = limit,
            offset = page,
            isHighlighted = null,
            smallGroups = smallGroupIds,
            recentPlayed = shouldLoadPreaches.takeIf { it },
            recentAdded = shouldLoadArtWorks.takeIf { it },
            mostPopular = shouldLoadPreference.takeIf { it },
            search = searchTerm?.takeIf { it.isNotEmpty() },
            preachesIsNull = hasPreaches,
            categories = categoryIds.takeIf { it.isNotEmpty() },
            isAbstract = isAbstract,
            hasAudio = has(FilterType.AUDIO),
            hasVideo = has(FilterType.VIDEO),
            hasText = has(FilterType.TEXT),
            yearMonth = has(FilterType.LAST_MONTH)?.let { Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time },
            day = tags.firstOrNull { it.type == FilterType.DATE }?.value as? Date,
            thisMonth = has(FilterType.THIS_MONTH),
            thisWeek = has(FilterType.THIS_WEEK),
        )
    }
}
