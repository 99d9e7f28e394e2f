/*
 * Lists the edits a kids form can report as one sealed type, so a consumer can match them with an
 * exhaustive when. Each subclass carries only the new value of a single field. NoChange carries
 * nothing and is a single shared instance.
 */
package app.kids.edit

import br.com.velrerix.domain.model.kids.Gender
import br.com.velrerix.domain.model.kids.Kinship

sealed class KidsFormChange {
    object NoChange: KidsFormChange()
    data class ImageChanged(val image: String): KidsFormChange()
    data class NameChanged(val name: String): KidsFormChange()
    data class NicknameChanged(val nickname: String): KidsFormChange()
    data class KinshipChanged(val kinship: Kinship): KidsFormChange()
    /**
     * The birthdate is kept as a raw string, and this type neither parses it nor checks its
     * format.
     */
    data class BirthdateChanged(val birthdate: String): KidsFormChange()
    data class GenderChanged(val gender: Gender): KidsFormChange()
    data class HasSpecialNeedsChanged(val hasSpecialNeedsChanged: Boolean): KidsFormChange()
    data class SpecialNeedsChanged(val specialNeeds: String): KidsFormChange()
    data class HasAllergyChanged(val hasAllergyChanged: Boolean): KidsFormChange()
    data class AllergyObservationsChanged(val allergyObservations: String): KidsFormChange()
    data class HasFoodRestrictionChanged(val hasFoodRestriction: Boolean): KidsFormChange()
    data class FoodRestrictionsChanged(val foodRestrictions: String): KidsFormChange()
    data class CanGoAloneChanged(val canGoAlone: Boolean): KidsFormChange()
    data class ObservationsChanged(val observations: String): KidsFormChange()
    data class HasPhotoPermissionChanged(val hasPhotoPermission: Boolean): KidsFormChange()
}
