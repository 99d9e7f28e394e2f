/*
 * Copies a contestation answer's member, message, datetime and from fields, in that order, into a
 * Contestation.
 */
package o4

import br.com.velrerix.data.network.model.member_profile.ContestationResponse
import contestation.Contestation
import mapper.Mapper

/** A contestation as the server recorded it. */
class MemberProfileRequestMapper : Mapper<ContestationResponse, Contestation> {
    override fun map(input: ContestationResponse): Contestation =
        Contestation(input.member, input.message, input.datetime, input.from)
}
