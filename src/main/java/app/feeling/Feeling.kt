package app.feeling

/**
 * One answer to "how are you feeling": its type as the server names it, and what the follow-up
 * dialogs add to it (a prayer request or a testimony). A new answer has no id yet.
 */
data class Feeling(
    val id: Int?,
    val type: String,
    val prayerRequest: String?,
    val testimony: String?,
    val createdAt: String?,
    val userId: Int?,
)
