package dallatix

import app.dallatix.player.DallatixSeries
import app.live.repository.DallatixRepository
import kotlinx.coroutines.flow.Flow

/** One preach series with its first page of preaches. */
class ViewDallatixSeriesUseCase(private val repository: DallatixRepository) {
    fun execute(dallatixSeriesId: Int): Flow<DallatixSeries> = repository.getDallatixDetails(dallatixSeriesId)
}
