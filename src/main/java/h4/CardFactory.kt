package h4

import app.feeling.Feeling
import br.com.velrerix.data.network.model.feeling.FeelingRequest
import mapper.Mapper

/** A feeling as the server takes it. */
class CardFactory : Mapper<Feeling, FeelingRequest> {
    override fun map(input: Feeling) =
        FeelingRequest(input.id, input.type, input.prayerRequest, input.testimony)
}
