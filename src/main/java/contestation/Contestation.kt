package contestation

/** A member's message contesting refused profile fields; [member] is the member's resource URI. */
data class Contestation(
    val member: String?,
    val message: String?,
    val datetime: String? = null,
    val from: String? = null,
)
