package kids

import app.kids.KidsConfig
import br.com.velrerix.data.network.model.kids.KidsConfigResponse
import mapper.Mapper

/** The church's kids settings; a missing flag is off. */
class KidsDateFormatter : Mapper<KidsConfigResponse, KidsConfig> {
    override fun map(input: KidsConfigResponse) = KidsConfig(
        useModuleWithPrinter = input.useModuleWithPrinter ?: false,
        checkInCheckOutAuthorizedChildren = input.checkInCheckOutAuthorizedChildren ?: false,
    )
}
