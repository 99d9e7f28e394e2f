/*
 * Converts a prayer request model into the network request body.
 */
package app.mapper.prayerrequest

import mapper.Mapper
import app.model.prayerrequest.PrayerRequestModel
import br.com.velrerix.data.network.model.prayer_request.PrayerRequestRequest

class PrayerRequestRequestMapper : Mapper<PrayerRequestModel, PrayerRequestRequest> {

    /**
     * A null requestType or description becomes an empty string, while hasWhatsapp is copied
     * unchanged.
     */
    override fun map(input: PrayerRequestModel): PrayerRequestRequest {
        return PrayerRequestRequest(
            requestType = input.requestType ?: "",
            description = input.description ?: "",
            hasWhatsapp = input.hasWhatsapp,
        )
    }
}
