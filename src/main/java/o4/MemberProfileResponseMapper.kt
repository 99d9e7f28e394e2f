/*
 * Builds the outgoing contestation request from a Contestation, sending only its member and
 * message.
 */
package o4

import br.com.velrerix.data.network.model.member_profile.ContestationRequest
import contestation.Contestation
import mapper.Mapper

/** A contestation to send. */
class MemberProfileResponseMapper : Mapper<Contestation, ContestationRequest> {
    override fun map(input: Contestation): ContestationRequest = ContestationRequest(input.member, input.message)
}
