/*
 * Builds a domain Guardian from its response. Plain fields are copied, kinship goes through
 * Kinship.fromValue, a present member goes through MemberResponseToEntityMapper, and the children
 * go through the injected ListMapper.
 */
package app.kids.mapper

import mapper.ListMapper
import mapper.Mapper
import session.SessionManager
import br.com.velrerix.data.network.model.kids.ChildResponse
import br.com.velrerix.data.network.model.kids.GuardianResponse
import br.com.velrerix.domain.model.kids.Child
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kinship

class GuardianResponseToEntityMapper(
    private val memberResponseToEntityMapper: MemberResponseToEntityMapper,
    private val childResponseToEntityMapper: ListMapper<ChildResponse, Child>
) : Mapper<GuardianResponse, Guardian> {
    override fun map(input: GuardianResponse): Guardian {
        return Guardian(
            id = input.id,
            cellphone = input.cellphone,
            cpf = input.cpf,
            email = input.email,
            fullName = input.fullName,
            kinship = Kinship.fromValue(input.kinship),
            isMain = input.isMainGuardian,
            member = input.member?.let { memberResponseToEntityMapper.map(it) },
            resourceUri = input.resourceUri,
            // Whether the guardian's member record belongs to the logged-in user
            isThisMemberActualUser = input.member?.let {
                // The member is mapped a second time for this check. A missing member leaves the
                // flag null, not false. With no session user, the flag is true only when the
                // mapped resourceUri is null too.
                memberResponseToEntityMapper.map(it).resourceUri == SessionManager.instance.getUserPerson()?.memberResourceUri
            },
            childs = childResponseToEntityMapper.map(input.childs)
        )
    }
}
