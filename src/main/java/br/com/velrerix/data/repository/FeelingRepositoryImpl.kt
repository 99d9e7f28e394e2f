/*
 * Connects a remote feeling service with local storage for the sync repository. Each network
 * method builds a cold flow that runs its call inside safeApiCall on Dispatchers.IO and emits the
 * mapped response. Local storage keeps two values: a pending counter and the last successful post
 * time as a formatted string. A successful post resets the counter and records the time, which
 * getLastSyncDate later parses back.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.data.data_sources.feeling.FeelingLocalDataSource
import br.com.velrerix.data.data_sources.feeling.FeelingRemoteDataSource
import br.com.velrerix.data.network.model.feeling.FeelingRequest
import br.com.velrerix.data.network.model.feeling.FeelingResponse
import br.com.velrerix.data.network.model.feeling.LatestFeelingResponse
import br.com.velrerix.data.network.util.safeApiCall
import app.feeling.Feeling
import app.feeling.FeelingSummary
import mapper.Mapper
import app.live.repository.SyncRepository
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class FeelingRepositoryImpl(
    private val feelingRemoteDataSource: FeelingRemoteDataSource,
    private val feelingLocalDataSource: FeelingLocalDataSource,
    private val feelingResponseToEntityMapper: Mapper<FeelingResponse, Feeling>,
    private val feelingToRequestMapper: Mapper<Feeling, FeelingRequest>,
    private val latestFeelingResponseToEntityMapper: Mapper<LatestFeelingResponse, FeelingSummary>
) : SyncRepository {
    /**
     * Returns null when nothing has been stored. Otherwise it parses with the same pattern
     * saveLastPostTime writes, so the two patterns must change together.
     */
    override fun getLastSyncDate() =
        feelingLocalDataSource.getLastFeelingDate().let {
            if (it.isBlank()) {
                null
            } else {
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                LocalDateTime.parse(it, formatter)
            }
        }

    override fun getFeeling(): Flow<FeelingSummary> = flow<FeelingSummary> {
        safeApiCall {
            feelingRemoteDataSource.getFeeling().let {
                emit(latestFeelingResponseToEntityMapper.map(it))
            }
        }
    }.flowOn(Dispatchers.IO)

    override fun clearSyncData() {
        // Increments the stored counter by one, so 2 becomes 3. postFeeling is the path that
        // resets it to 0.
        feelingLocalDataSource.setLastAnsweredCounter(getPendingCount() + 1)
    }

    override fun patchFeeling(feeling: Feeling): Flow<Feeling> {
        // Mapping runs when this method is called, while the network call waits until the flow is
        // collected.
        val feelingData = feelingToRequestMapper.map(feeling)
        return flow<Feeling> {
            safeApiCall {
                feelingRemoteDataSource.patchFeeling(feelingData).let {
                    emit(feelingResponseToEntityMapper.map(it))
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    override fun getPendingCount(): Int = feelingLocalDataSource.getLastAnsweredCounter()

    override fun postFeeling(feeling: Feeling): Flow<Feeling> {
        val feelingData = feelingToRequestMapper.map(feeling)
        return flow<Feeling> {
            safeApiCall {
                feelingRemoteDataSource.postFeeling(feelingData).let {
                    emit(feelingResponseToEntityMapper.map(it))
                    // These run only after the response is mapped and emitted, so a failed call
                    // leaves the counter and the last sync date unchanged.
                    feelingLocalDataSource.setLastAnsweredCounter(0)
                    saveLastPostTime(LocalDateTime.now())
                }
            }
        }.flowOn(Dispatchers.IO)
    }

    private fun saveLastPostTime(date: LocalDateTime) {
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
        val formatedDate = date.format(formatter)
        feelingLocalDataSource.setLastFeelingDate(formatedDate)
    }
}
