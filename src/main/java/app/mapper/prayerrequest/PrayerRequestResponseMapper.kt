/*
 * Converts a network prayer request response back into the prayer request model.
 */
package app.mapper.prayerrequest

import mapper.Mapper
import app.model.prayerrequest.PrayerRequestModel
import br.com.velrerix.data.network.model.prayer_request.PrayerRequestResponse

class PrayerRequestResponseMapper : Mapper<PrayerRequestResponse, PrayerRequestModel> {

    override fun map(input: PrayerRequestResponse): PrayerRequestModel {
        // The arguments are positional in the order description, requestType, hasWhatsapp, so
        // reordering the model's constructor parameters would silently swap fields.
        return PrayerRequestModel(input.description, input.requestType, input.hasWhatsapp)
    }
}
