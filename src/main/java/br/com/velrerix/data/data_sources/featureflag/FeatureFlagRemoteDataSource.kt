/*
 * Contract for a suspending network fetch of the feature flag status.
 */
package br.com.velrerix.data.data_sources.featureflag

import br.com.velrerix.data.network.model.featureflag.FeatureFlagStatusResponse

internal interface FeatureFlagRemoteDataSource {
    suspend fun getFeatureFlagStatus(): FeatureFlagStatusResponse
}
