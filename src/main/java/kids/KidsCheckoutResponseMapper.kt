/*
 * Turns a kids notification answer into the app's KidsNotification, filling in defaults for the
 * texts that may be missing.
 */
package kids

import br.com.velrerix.data.network.model.kids.KidsNotificationResponse
import br.com.velrerix.domain.model.kids.Authorization
import br.com.velrerix.domain.model.kids.KidsNotification
import br.com.velrerix.domain.model.kids.KidsNotificationType
import mapper.Mapper

/** A kids notification; an unknown authorisation or type is NONE. */
class KidsCheckoutResponseMapper : Mapper<KidsNotificationResponse, KidsNotification> {
    /**
     * A null header or title becomes an empty string, but message keeps its null. Authorization
     * and type are resolved from their raw values by each enum's fromValue.
     */
    override fun map(input: KidsNotificationResponse) = KidsNotification(
        header = input.header.orEmpty(),
        title = input.title.orEmpty(),
        message = input.message,
        authorization = Authorization.fromValue(input.authorization),
        type = KidsNotificationType.fromValue(input.type),
    )
}
