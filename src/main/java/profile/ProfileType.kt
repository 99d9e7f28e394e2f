package profile

/** The member's profile type: its display [name] and [value]. */
data class ProfileType(val name: String?, val value: String?)
