package app.live.repository

import br.com.velrerix.domain.model.filter.Filter
import paging.PagedList
import app.dallatix.player.DallatixPlay
import app.dallatix.player.DallatixSeries
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import java.util.Date
import kotlinx.coroutines.flow.Flow

/**
 * Only updateDallatix suspends and returns Result; the other calls are flows or plain getters.
 */
interface DallatixRepository {
    fun setFilterItems(filterList: List<Filter<Any>>)

    fun getFilterItems(): List<Filter<Any>>

    /**
     * All paging and filter arguments are nullable here, unlike getPreachesByCategory.
     */
    fun getPreaches(
        limit: Int?,
        offset: Int?,
        dallatixSeriesId: Int?,
        orderBy: String?,
        isHighlighted: Boolean?
    ): Flow<PagedList<Dallatix>>

    /**
     * The preaches related to one preach; seriesExclude leaves out a series.
     */
    fun getPreachesByCategory(
        dallatixId: Int,
        limit: Int,
        offset: Int,
        seriesExclude: Int?
    ): Flow<PagedList<Dallatix>>

    fun getDallatixById(dallatixId: Int): Flow<Dallatix>

    suspend fun updateDallatix(dallatixId: Int, dallatixPlay: DallatixPlay): Result<Unit>

    fun getDallatixDetails(dallatixSeriesId: Int): Flow<DallatixSeries>

    /**
     * Eighteen nullable parameters, several of them flags of the same kind, so name the arguments
     * when calling.
     */
    fun getDallatixDetailsPage(
        limit: Int?,
        offset: Int?,
        isHighlighted: Boolean?,
        smallGroups: List<Int>?,
        recentPlayed: Boolean?,
        recentAdded: Boolean?,
        mostPopular: Boolean?,
        search: String?,
        preachesIsNull: Boolean?,
        categories: List<Int>?,
        isAbstract: Boolean?,
        hasAudio: Boolean?,
        hasVideo: Boolean?,
        hasText: Boolean?,
        yearMonth: Date?,
        day: Date?,
        thisMonth: Boolean?,
        thisWeek: Boolean?
    ): Flow<PagedList<DallatixSeries>>

    fun getDallatixTitles(): Flow<String>

    fun getDallatixCategories(
        limit: Int,
        offset: Int,
        dallatixSeriesIsNull: Boolean?,
        dallatixSeriesPreachesIsNull: Boolean?
    ): Flow<PagedList<DallatixCategory>>
}
