/*
 * Turns a check-in payload into a CheckRequest. The reservationId becomes the request id, and
 * kidId is copied unchanged.
 */
package app.kids.mapper

import app.kids.CheckInPayload
import mapper.Mapper
import br.com.velrerix.data.network.model.kids.CheckRequest

class CheckEntityToRequestMapper: Mapper<CheckInPayload, CheckRequest> {
    override fun map(input: CheckInPayload): CheckRequest {
        return CheckRequest(
            id = input.reservationId,
            kidId = input.kidId
        )
    }
}
