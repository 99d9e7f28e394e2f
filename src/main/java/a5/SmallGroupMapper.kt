package a5

import br.com.velrerix.data.network.model.smallgroup.SmallGroupResponse
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import mapper.Mapper

/** A small group of the server's list as the app's small group. */
class SmallGroupMapper : Mapper<SmallGroupResponse, SmallGroup> {
    override fun map(input: SmallGroupResponse) = SmallGroup(input.id, input.name, input.image, input.resourceUri)
}
