/*
 * Wraps the Retrofit service call for the feature flag status, converting any unsuccessful status
 * into an HttpException that carries the response.
 */
package br.com.velrerix.data.data_sources.featureflag

import br.com.velrerix.data.network.model.featureflag.FeatureFlagStatusResponse
import br.com.velrerix.data.network.service.FeatureFlagService
import retrofit2.HttpException

internal class FeatureFlagRemoteDatasourceImpl(private val service: FeatureFlagService) : FeatureFlagRemoteDataSource {
    override suspend fun getFeatureFlagStatus(): FeatureFlagStatusResponse {
        val response = service.getStatus()
        if (!response.isSuccessful) {
            throw HttpException(response)
        }
        // The !! assertion throws NullPointerException when a successful response has no body.
        return response.body()!!
    }
}
