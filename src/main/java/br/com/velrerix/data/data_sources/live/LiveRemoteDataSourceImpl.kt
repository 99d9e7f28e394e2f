/*
 * Fetches the live-event check through LiveService and returns its body.
 */
package br.com.velrerix.data.data_sources.live

import br.com.velrerix.data.network.model.live.CheckLiveEventResponse
import br.com.velrerix.data.network.service.LiveService
import retrofit2.HttpException

class LiveRemoteDataSourceImpl(
    private val service: LiveService,
) : LiveRemoteDataSource {
    override suspend fun getCheckLiveEvents(): CheckLiveEventResponse {
        val response = service.getCheckLiveEvents()
        // A missing body also counts as failure, so callers get HttpException instead of a
        // NullPointerException from the assertion below.
        if (!response.isSuccessful || response.body() == null) {
            throw HttpException(response)
        }
        return response.body()!!
    }
}
