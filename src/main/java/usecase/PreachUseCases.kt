package usecase

import app.dallatix.player.DallatixPlay
import app.live.repository.DallatixRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import br.com.velrerix.domain.model.filter.Filter
import kotlinx.coroutines.flow.Flow
import paging.PagedList

/** One page of preaches, of a series or highlighted ones. */
class ListPreachesUseCase(private val repository: DallatixRepository) {
    operator fun invoke(limit: Int?, offset: Int?, dallatixSeriesId: Int?, orderBy: String?, isHighlighted: Boolean?): Flow<PagedList<Dallatix>> =
        repository.getPreaches(limit, offset, dallatixSeriesId, orderBy, isHighlighted)
}

/** The categories of preach series. */
class ListPreachCategoriesUseCase(private val repository: DallatixRepository) {
    operator fun invoke(limit: Int, offset: Int, dallatixSeriesIsNull: Boolean?, dallatixSeriesPreachesIsNull: Boolean?): Flow<PagedList<DallatixCategory>> =
        repository.getDallatixCategories(limit, offset, dallatixSeriesIsNull, dallatixSeriesPreachesIsNull)
}

/** The categories offered by the series filter: those with series that hold preaches. */
class ListPreachSeriesCategoryUseCase(private val repository: DallatixRepository) {
    fun execute(position: Int, totalPerPage: Int, searchQuery: String?, areaId: Int?): Flow<PagedList<DallatixCategory>> =
        repository.getDallatixCategories(totalPerPage, position, false, false)
}

/** One preach with the user's play progress. */
class ViewPreachUseCase(private val repository: DallatixRepository) {
    fun execute(dallatixId: Int): Flow<Dallatix> = repository.getDallatixById(dallatixId)
}

/** Sends how far the user has played a preach's media. */
class UpdatePreachPlayUseCase(private val repository: DallatixRepository) {
    suspend operator fun invoke(dallatixId: Int, dallatixPlay: DallatixPlay): Result<Unit> = repository.updateDallatix(dallatixId, dallatixPlay)
}

/** The token the audio player sends to the stream (kept for an hour). */
class GetUserSoundcloudAccessToken(private val repository: DallatixRepository) {
    operator fun invoke(): Flow<String> = repository.getDallatixTitles()
}

/** The series filters kept on the device. */
class GetPreachFilterListUseCase(private val repository: DallatixRepository) {
    operator fun invoke(): List<Filter<Any>> = repository.getFilterItems()

    fun execute() = invoke()
}

class SavePreachFilterListUseCase(private val repository: DallatixRepository) {
    operator fun invoke(filterList: List<Filter<Any>>) = repository.setFilterItems(filterList)

    fun execute(filterList: List<Filter<Any>>) = invoke(filterList)
}
