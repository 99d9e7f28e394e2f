package n4

import br.com.velrerix.data.network.model.cell.location.StateResponse
import location.State
import mapper.Mapper

/** A state (UF) of the server's list. */
class AddressMapper : Mapper<StateResponse, State> {
    override fun map(input: StateResponse): State =
        State(input.id ?: 0, input.name.orEmpty(), input.resourceUri.orEmpty(), input.slug.orEmpty())
}
