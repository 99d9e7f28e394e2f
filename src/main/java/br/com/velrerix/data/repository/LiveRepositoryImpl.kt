/*
 * Turns live-streaming endpoints into domain results. Each method gets a response from the remote
 * data source or the general service, converts it with the injected mapper and wraps it in
 * Result.Success inside apiCall. The two general-service calls check the Retrofit Response
 * themselves and throw HttpException when it fails or has no body, so that failure is raised
 * within apiCall. No state is kept between calls.
 */
package br.com.velrerix.data.repository

import app.live.repository.LiveHomeRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.live.LiveRemoteDataSource
import br.com.velrerix.data.network.model.live.CheckLiveEventResponse
import br.com.velrerix.data.network.model.live.LiveHomeResponse
import br.com.velrerix.data.network.model.live.LiveTransmissionResponse
import br.com.velrerix.data.network.service.GeneralService
import br.com.velrerix.data.network.util.apiCall
import listmapper.DeleteAccountReasonMapper
import live.CheckLiveEvent
import live.LiveHome
import live.LiveTransmission
import paging.PageInfo
import paging.PagedList
import paging.nextPage
import mapper.Mapper
import retrofit2.HttpException

class LiveRepositoryImpl(
    private val generalService: GeneralService,
    private val liveRemoteDataSource: LiveRemoteDataSource,
    private val mapperLiveHome: Mapper<LiveHomeResponse, LiveHome>,
    private val mapperPagedTransmissions: DeleteAccountReasonMapper<LiveTransmissionResponse, LiveTransmission>,
    private val mapperCheckLiveEvent: Mapper<CheckLiveEventResponse, CheckLiveEvent>,
) : LiveHomeRepository {

    override suspend fun getCheckLiveEvent(): Result<Boolean> = apiCall {
        val response = liveRemoteDataSource.getCheckLiveEvents()
        // A null isLive in the mapped event is reported as false, so callers never receive a null
        // flag.
        Result.Success(mapperCheckLiveEvent.map(response).isLive ?: false)
    }

    override suspend fun getLiveTransmissions(pageInfo: PageInfo?): Result<PagedList<LiveTransmission>> {
        // With no page info, the first request starts at offset 0. This is computed before
        // apiCall, so nextPage runs outside it.
        val offset = pageInfo?.nextPage() ?: 0L
        return apiCall {
            val response = generalService.getTransmissions(offset)
            // Both checks are needed because a successful status can still carry a null body,
            // which the !! below would otherwise turn into a NullPointerException.
            return@apiCall if (response.isSuccessful && response.body() != null) {
                Result.Success(
                    mapperPagedTransmissions.map(
                        response.body()!!,
                    ),
                )
            } else {
                throw HttpException(response)
            }
        }
    }

    override suspend fun getLiveHome(): Result<LiveHome> = apiCall {
        val response = generalService.getLiveHome()
        return@apiCall if (response.isSuccessful && response.body() != null) {
            Result.Success(mapperLiveHome.map(response.body()!!))
        } else {
            throw HttpException(response)
        }
    }
}
