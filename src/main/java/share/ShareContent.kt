package share

/** What is shared: the content's id and section, its name, and the link the server gives to share. */
data class ShareContent(
    val contentId: Int?,
    val shareUrl: String?,
    val section: String,
    val image: String?,
    val contentName: String?,
)
