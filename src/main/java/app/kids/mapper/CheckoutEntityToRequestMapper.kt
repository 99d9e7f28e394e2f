/*
 * Builds the same CheckRequest that check-in uses, but from a checkout item. The reservationId
 * becomes the id, and kidId passes through.
 */
package app.kids.mapper

import app.kids.CheckoutItem
import mapper.Mapper
import br.com.velrerix.data.network.model.kids.CheckRequest

class CheckoutEntityToRequestMapper: Mapper<CheckoutItem, CheckRequest> {
    override fun map(input: CheckoutItem): CheckRequest {
        return CheckRequest(
            id = input.reservationId,
            kidId = input.kidId
        )
    }
}
