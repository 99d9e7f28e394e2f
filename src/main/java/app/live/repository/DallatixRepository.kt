package app.live.repository

import app.filter.Filter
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
    fun setFilterItems(items: List<Filter<Any>>)

    fun getFilterItems(): List<Filter<Any>>

    /**
     * All paging and filter arguments are nullable here, unlike getPreachesByCategory.
     */
    fun getPreaches(
        page: Int?,
        pageSize: Int?,
        seriesId: Int?,
        categoryFilter: String?,
        dateFilter: Boolean?
    ): Flow<PagedList<Dallatix>>

    /**
     * year is optional, but the category and paging are required.
     */
    fun getPreachesByCategory(
        page: Int,
        pageSize: Int,
        categoryId: Int,
        year: Int?
    ): Flow<PagedList<Dallatix>>

    fun getDallatixById(id: Int): Flow<Dallatix>

    suspend fun updateDallatix(id: Int, dallatix: DallatixPlay): Result<Unit>

    fun getDallatixDetails(dallatixId: Int): Flow<DallatixSeries>

    /**
     * Eighteen nullable parameters, including near-twins such as hasAudio and hasAudioFilter, so
     * name the arguments when calling.
     */
    fun getDallatixDetailsPage(
        page: Int?,
        pageSize: Int?,
        seriesFilter: Boolean?,
        categoryFilter: List<Int?>?,
        hasAudio: Boolean?,
        hasVideo: Boolean?,
        hasText: Boolean?,
        speakersFilter: String?,
        favoriteFilter: Boolean?,
        speakerFilter: List<Int?>?,
        hasAudioFilter: Boolean?,
        hasVideoFilter: Boolean?,
        isLiveFilter: Boolean?,
        isFeaturedFilter: Boolean?,
        startDateFilter: Date?,
        endDateFilter: Date?,
        isReadyFilter: Boolean?,
        hasLiveFilter: Boolean?
    ): Flow<PagedList<DallatixSeries>>

    fun getDallatixTitles(): Flow<String>

    fun getDallatixCategories(
        page: Int,
        pageSize: Int,
        dateFilter: Boolean?,
        canMenuFilter: Boolean?
    ): Flow<PagedList<DallatixCategory>>
}
