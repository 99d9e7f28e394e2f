/*
 * Turns the server's feature-flag status answer into the app's flag list, with one entry per key
 * listed here.
 */
package featureflag

import app.featureflag.FeatureFlag
import app.featureflag.FeatureFlags
import br.com.velrerix.data.network.model.featureflag.FeatureFlagStatusResponse
import br.com.velrerix.domain.model.featureflag.FeatureFlagKey
import mapper.Mapper

class FeatureFlagResponseMapper : Mapper<FeatureFlagStatusResponse, FeatureFlags> {
    /**
     * Comparing with true makes anything but true, null included, read as off.
     */
    override fun map(input: FeatureFlagStatusResponse) = FeatureFlags(
        listOf(
            FeatureFlag(FeatureFlagKey.JOURNEY, input.journey == true),
            FeatureFlag(FeatureFlagKey.KIDS, input.kids == true),
        )
    )
}
