package br.com.velrerix.domain.model.kids

import android.os.Parcelable
import br.com.velrerix.domain.model.church.TertiaryGroup
import kotlinx.parcelize.Parcelize

/**
 * A kid of the signed-in guardian, with its restrictions, guardians and classroom data. It is
 * passed between kids screens through the back stack's saved state, so it is Parcelable.
 */
@Parcelize
data class Kid(
    val id: Int? = null,
    val fullName: String? = null,
    val nickname: String? = null,
    val birthdate: String? = null,
    val age: Int? = null,
    val email: String? = null,
    val gender: Gender? = null,
    val hasAllergies: Boolean? = null,
    val allergies: String? = null,
    val hasFoodRestrictions: Boolean? = null,
    val foodRestrictions: String? = null,
    val hasSpecialNeeds: Boolean? = null,
    val specialNeeds: String? = null,
    val observations: String? = null,
    val photo: String? = null,
    val showPhoto: Boolean? = null,
    val canGoAlone: Boolean? = null,
    val relatives: List<Guardian>? = null,
    val resourceUri: String? = null,
    val tertiaryGroup: TertiaryGroup? = null,
    val classroomHistory: List<ClassroomHistory>? = null,
    val availableClassrooms: List<Classroom>? = null,
    val bookedClassrooms: List<Classroom>? = null,
    val checkInPending: KidCheckIn? = null,
    val checkInActive: KidCheckIn? = null,
    val membershipId: String? = null,
    val className: String? = null,
) : Parcelable
