/*
 * Sends feeling requests through the Retrofit service and returns the parsed body. Every method
 * follows the same pattern: any non-2xx status is thrown as an HttpException carrying the
 * response.
 */
package br.com.velrerix.data.data_sources.feeling

import br.com.velrerix.data.network.model.feeling.FeelingRequest
import br.com.velrerix.data.network.model.feeling.FeelingResponse
import br.com.velrerix.data.network.model.feeling.LatestFeelingResponse
import br.com.velrerix.data.network.service.FeelingService
import retrofit2.HttpException

internal class FeelingRemoteDataSourceImpl(private val service: FeelingService) : FeelingRemoteDataSource {
    override suspend fun patchFeeling(request: FeelingRequest): FeelingResponse {
        // The PATCH path id comes from the request; a null id is sent as 0, so a request without
        // an id targets id 0.
        val requestId = request.id ?: 0
        val response = service.patchFeeling(requestId, request)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        // The !! assertion throws NullPointerException if a successful response carries no body.
        return response.body()!!
    }

    override suspend fun getFeeling(): LatestFeelingResponse {
        val response = service.getFeeling()
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()!!
    }

    override suspend fun postFeeling(request: FeelingRequest): FeelingResponse {
        val response = service.postFeeling(request = request)
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        return response.body()!!
    }
}
