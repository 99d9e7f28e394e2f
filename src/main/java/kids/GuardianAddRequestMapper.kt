package kids

import br.com.velrerix.data.network.model.kids.GuardianRequest
import br.com.velrerix.data.network.model.kids.RelativesRequest
import mapper.Mapper

/** The body that adds a guardian to a kid. */
class GuardianAddRequestMapper : Mapper<GuardianRequest, RelativesRequest> {
    override fun map(input: GuardianRequest) = RelativesRequest(relative = input)
}
