/*
 * Maps a RequestPrayer to a network RequestPrayerRequest, passing name, email, phone and prayer by
 * position, so their order must match the request's constructor.
 */
package app.prayer

import mapper.Mapper
import requestprayer.RequestPrayer
import br.com.velrerix.data.network.model.requestprayer.RequestPrayerRequest

class RequestPrayerMapper : Mapper<RequestPrayer, RequestPrayerRequest> {

    override fun map(input: RequestPrayer): RequestPrayerRequest {
        return RequestPrayerRequest(
            input.name,
            input.email,
            input.phone,
            input.prayer
        )
    }
}
