/*
 * Looks up flags in a list by key.
 */
package app.featureflag

import br.com.velrerix.domain.model.featureflag.FeatureFlagKey

data class FeatureFlags(
    val flags: List<FeatureFlag>,
) {
    /**
     * Returns the first flag with a matching key; first throws NoSuchElementException when none
     * matches, and isEnabled throws the same way.
     */
    fun findFlag(key: FeatureFlagKey): FeatureFlag {
        return flags.first { it.key == key }
    }

    fun isEnabled(key: FeatureFlagKey): Boolean {
        return findFlag(key).enabled
    }
}
