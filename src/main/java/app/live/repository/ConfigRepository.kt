package app.live.repository

import app.featureflag.FeatureFlags
import kotlinx.coroutines.flow.Flow

interface ConfigRepository {
    /**
     * Suspends to build a flow of the feature flags.
     */
    suspend fun getConfig(): Flow<FeatureFlags>
}
