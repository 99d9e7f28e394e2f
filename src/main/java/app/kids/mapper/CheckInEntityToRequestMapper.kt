package app.kids.mapper

import app.kids.CheckInPayload
import app.kids.CheckInRequest2
import mapper.ListMapper
import mapper.Mapper
import br.com.velrerix.data.network.model.kids.CheckInRequest
import br.com.velrerix.data.network.model.kids.CheckRequest

/**
 * Builds the check-in request. The id passes through unchanged, and each payload becomes a
 * CheckRequest through the injected ListMapper.
 */
class CheckInEntityToRequestMapper(
    private val checkInEntityToRequestMapper: ListMapper<CheckInPayload, CheckRequest>
) : Mapper<CheckInRequest2, CheckInRequest> {
    override fun map(input: CheckInRequest2): CheckInRequest {
        return CheckInRequest(
            id = input.id,
            payloads = checkInEntityToRequestMapper.map(input.payloads)
        )
    }
}
