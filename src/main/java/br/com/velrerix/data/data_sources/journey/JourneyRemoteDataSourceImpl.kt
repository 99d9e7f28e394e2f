/*
 * Fetches the journey trail list from the Retrofit service. Any unsuccessful status is raised as
 * an HttpException holding the response; otherwise the parsed body is returned.
 */
package br.com.velrerix.data.data_sources.journey

import br.com.velrerix.data.network.model.base.BaseLightListResponse
import br.com.velrerix.data.network.model.journey.JourneyTrailResponse
import br.com.velrerix.data.network.service.JourneyService
import retrofit2.HttpException

internal class JourneyRemoteDataSourceImpl(private val service: JourneyService) : JourneyRemoteDataSource {
    override suspend fun getJourneyTrailList(): BaseLightListResponse<JourneyTrailResponse> {
        val response = service.getJourneyTrail()
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        // A successful response with an empty body fails at the !! assertion.
        return response.body()!!
    }
}
