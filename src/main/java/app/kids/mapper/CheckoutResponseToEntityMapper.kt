/*
 * Wraps a checkout response's code in a CheckoutResult. The code is the only value this mapping
 * reads or copies.
 */
package app.kids.mapper

import app.kids.CheckoutResult
import mapper.Mapper
import br.com.velrerix.data.network.model.kids.CheckoutResponse

class CheckoutResponseToEntityMapper : Mapper<CheckoutResponse, CheckoutResult> {
    override fun map(input: CheckoutResponse): CheckoutResult {
        return CheckoutResult(code = input.code)
    }
}
