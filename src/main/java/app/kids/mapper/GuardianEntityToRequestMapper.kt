/*
 * Turns a domain Guardian into a GuardianRequest, copying fields as they are with two changes.
 * Kinship is sent as its value, or null when unset, and isMain is sent as isMainGuardian.
 */
package app.kids.mapper

import mapper.Mapper
import br.com.velrerix.data.network.model.kids.GuardianRequest
import br.com.velrerix.domain.model.kids.Guardian

class GuardianEntityToRequestMapper : Mapper<Guardian, GuardianRequest> {
    override fun map(input: Guardian): GuardianRequest {
        return GuardianRequest(
            id = input.id,
            cellphone = input.cellphone,
            cpf = input.cpf,
            email = input.email,
            fullName = input.fullName,
            kinship = input.kinship?.value,
            isMainGuardian = input.isMain,
            resourceUri = input.resourceUri,
        )
    }
}
