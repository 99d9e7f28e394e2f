package app.live.repository

import app.featureflag.FeatureFlags
import kotlinx.coroutines.flow.Flow

interface ConfigRepository {
    /**
     * Suspends to build a flow whose feature flags may be null.
     */
    suspend fun getConfig(): Flow<FeatureFlags?>
}
