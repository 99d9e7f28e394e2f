package app.kids.edit

/**
 * The second step of the kid form: the restrictions, their texts and their errors (a message, or
 * null), the photo permission, the observations and whether the kid may leave alone.
 */
data class KidsNewUiState(
    val hasPhotoPermission: Boolean = false,
    val hasFoodRestrictions: Boolean = false,
    val foodRestrictions: String = "",
    val foodRestrictionsError: Int? = null,
    val hasAllergies: Boolean = false,
    val allergyObservations: String = "",
    val allergyError: Int? = null,
    val hasSpecialNeeds: Boolean = false,
    val specialNeeds: String = "",
    val specialNeedsError: Int? = null,
    val observations: String = "",
    val canGoAlone: Boolean = false,
)
