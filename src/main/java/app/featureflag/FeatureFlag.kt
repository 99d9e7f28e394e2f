/*
 * Pairs a feature flag key with whether that flag is enabled.
 */
package app.featureflag

import br.com.velrerix.domain.model.featureflag.FeatureFlagKey

data class FeatureFlag(
    val key: FeatureFlagKey,
    val enabled: Boolean,
)
