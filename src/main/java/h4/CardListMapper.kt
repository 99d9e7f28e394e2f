/*
 * Copies a server feeling answer field by field into the app's Feeling.
 */
package h4

import app.feeling.Feeling
import br.com.velrerix.data.network.model.feeling.FeelingResponse
import mapper.Mapper

/** A feeling as the server answers it. */
class CardListMapper : Mapper<FeelingResponse, Feeling> {
    /**
     * Arguments are positional, so their order must follow Feeling's constructor.
     */
    override fun map(input: FeelingResponse) =
        Feeling(input.id, input.feelingType, input.prayerRequest, input.testimony, input.createdAt, input.userId)
}
