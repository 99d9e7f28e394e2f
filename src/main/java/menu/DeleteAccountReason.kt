package menu

/** A reason offered for deleting an account; an alternative one lets the user write the reason. */
data class DeleteAccountReason(val id: Int, val description: String, val isAlternative: Boolean)
