/*
 * Fetches the feature-flag statuses in a single GET with no parameters, answered inside a Response
 * whose status the caller checks.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.featureflag.FeatureFlagStatusResponse
import retrofit2.Response
import retrofit2.http.GET

/**
 * Retrofit service for feature flags.
 */
interface FeatureFlagService {
    @GET("api/v1/feature-flags/")
    suspend fun getStatus(): Response<FeatureFlagStatusResponse>
}
