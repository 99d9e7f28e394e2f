/*
 * Wraps one feature-flag fetch and its mapping in a cold flow, with no Result wrapping.
 */
package br.com.velrerix.data.repository

import app.featureflag.FeatureFlags
import app.live.repository.ConfigRepository
import br.com.velrerix.data.data_sources.featureflag.FeatureFlagRemoteDataSource
import br.com.velrerix.data.network.model.featureflag.FeatureFlagStatusResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import mapper.Mapper

/** Asks the server for the feature switches each time the flow is collected. */
internal class FeatureFlagRepositoryImpl(
    private val featureFlagRemoteDatasource: FeatureFlagRemoteDataSource,
    private val mapper: Mapper<FeatureFlagStatusResponse, FeatureFlags>,
) : ConfigRepository {
    /**
     * Nothing runs until the flow is collected, and then it runs on the collector's context; an
     * exception from the data source or the mapper reaches the collector.
     */
    override suspend fun getConfig(): Flow<FeatureFlags> = flow {
        emit(mapper.map(featureFlagRemoteDatasource.getFeatureFlagStatus()))
    }
}
