package app.kids.mapper

import br.com.velrerix.data.network.model.kids.MemberResponse
import br.com.velrerix.domain.model.kids.Member
import br.com.velrerix.domain.model.kids.MemberPerson
import mapper.Mapper

/** The member record of a guardian, with the person data its row shows. */
class MemberResponseToEntityMapper : Mapper<MemberResponse, Member> {
    override fun map(input: MemberResponse): Member = Member(
        resourceUri = input.resourceUri,
        basicUserPerson = input.basicUserPerson?.let { MemberPerson(it.fullName, it.photo) },
    )
}
