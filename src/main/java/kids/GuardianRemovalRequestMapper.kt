package kids

import br.com.velrerix.data.network.model.kids.GuardianRequest
import br.com.velrerix.data.network.model.kids.RelativesChangeRequest
import mapper.Mapper

/** The body that names one guardian of a kid (to unlink, or to make main) by its resource URI. */
class GuardianRemovalRequestMapper : Mapper<GuardianRequest, RelativesChangeRequest> {
    override fun map(input: GuardianRequest) = RelativesChangeRequest(relative = input.resourceUri)
}
