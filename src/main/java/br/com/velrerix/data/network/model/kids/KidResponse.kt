package br.com.velrerix.data.network.model.kids

/** A kid as the server sends it; [photo] is a URL. */
data class KidResponse(
    val id: Int?,
    val fullName: String?,
    val nickname: String?,
    val birthday: String?,
    val age: Int?,
    val email: String?,
    val gender: String?,
    val hasAllergies: Boolean?,
    val allergies: String?,
    val hasFoodRestrictions: Boolean?,
    val foodRestrictions: String?,
    val hasSpecialNeeds: Boolean?,
    val specialNeeds: String?,
    val observations: String?,
    val photo: String?,
    val showPhoto: Boolean?,
    val relatives: List<GuardianResponse>?,
    val resourceUri: String?,
    val tertiaryGroup: TertiaryGroupResponse?,
    val classroomHistory: List<ClassroomHistoryResponse>?,
    val availableClassrooms: List<ClassroomResponse>?,
    val bookedClassrooms: List<ClassroomResponse>?,
    val checkInPending: KidCheckInResponse?,
    val checkInActive: KidCheckInResponse?,
    val membershipId: String?,
    val className: String?,
    val canGoAlone: Boolean?,
)

/** A kid to create or update; [photo] is the picture in base64, or null to keep it. */
data class KidRequest(
    val id: Int?,
    val fullName: String?,
    val nickname: String?,
    val birthday: String?,
    val email: String?,
    val gender: String?,
    val hasAllergies: Boolean?,
    val allergies: String?,
    val hasFoodRestrictions: Boolean?,
    val foodRestrictions: String?,
    val hasSpecialNeeds: Boolean?,
    val specialNeeds: String?,
    val observations: String?,
    val photo: String?,
    val showPhoto: Boolean?,
    val relatives: List<GuardianRequest>,
    val canGoAlone: Boolean?,
)

/** The kid's church. */
data class TertiaryGroupResponse(
    val id: Int?,
    val resourceUri: String?,
    val isAppActive: Boolean?,
    val name: String?,
    val email: String?,
    val logo: String?,
)
