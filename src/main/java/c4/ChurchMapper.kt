package c4

import br.com.velrerix.data.network.model.church.ChurchResponse
import br.com.velrerix.domain.model.church.TertiaryGroup
import mapper.Mapper

/** A church of the server's list as the app's tertiary group; absent flags are false. */
class ChurchMapper : Mapper<ChurchResponse, TertiaryGroup> {
    override fun map(input: ChurchResponse) = TertiaryGroup(
        input.id ?: 0, input.resourceUri.orEmpty(), input.isAppActive == true, input.name, input.email,
        input.logo, input.onInactive, input.addressFull, input.membershipCodUrl,
    )
}
