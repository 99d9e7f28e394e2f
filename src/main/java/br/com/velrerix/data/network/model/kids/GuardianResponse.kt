package br.com.velrerix.data.network.model.kids

/** A guardian as the server sends it; [member] is set when the guardian is a church member. */
data class GuardianResponse(
    val id: Int?,
    val cellphone: String?,
    val cpf: String?,
    val email: String?,
    val fullName: String?,
    val kinship: String?,
    val isMainGuardian: Boolean?,
    val resourceUri: String?,
    val member: MemberResponse?,
    val childs: List<ChildResponse>?,
)

/** A guardian to create or update. */
data class GuardianRequest(
    val id: Int?,
    val cellphone: String?,
    val cpf: String?,
    val email: String?,
    val fullName: String?,
    val kinship: String?,
    val isMainGuardian: Boolean?,
    val resourceUri: String?,
)

/** The member record of a guardian. */
data class MemberResponse(val resourceUri: String?, val basicUserPerson: MemberPersonResponse?)

data class MemberPersonResponse(val fullName: String?, val photo: String?)

/** A kid as listed under a guardian, a reservation or a check-out. */
data class ChildResponse(
    val id: Int?,
    val fullname: String?,
    val age: Int?,
    val photo: String?,
    val nickname: String?,
    val resourceUri: String?,
)

/** Adds a guardian to a kid. */
data class RelativesRequest(val relative: GuardianRequest)

/** Names a guardian of a kid, by resource URI, to make main or to unlink. */
data class RelativesChangeRequest(val relative: String?)
