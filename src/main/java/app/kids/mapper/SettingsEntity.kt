/*
 * Turns a kid's church response into a TertiaryGroup, filling in defaults where fields are
 * missing.
 */
package app.kids.mapper

import br.com.velrerix.data.network.model.kids.TertiaryGroupResponse
import br.com.velrerix.domain.model.church.TertiaryGroup
import mapper.Mapper

/** A kid's church as the app's [TertiaryGroup]. */
class SettingsEntity : Mapper<TertiaryGroupResponse, TertiaryGroup> {
    /**
     * A missing id becomes 0, a missing URI becomes empty, and a missing active flag counts as
     * active. Address, membership URL and onInactive are always null here.
     */
    override fun map(input: TertiaryGroupResponse): TertiaryGroup = TertiaryGroup(
        id = input.id ?: 0,
        resourceUri = input.resourceUri.orEmpty(),
        isAppActive = input.isAppActive ?: true,
        name = input.name,
        email = input.email,
        logo = input.logo,
        onInactive = null,
        addressFull = null,
        membershipCodUrl = null,
    )
}
