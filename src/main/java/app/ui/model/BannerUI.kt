/*
 * Holds a banner's display fields, and url may be null.
 */
package app.ui.model

data class BannerUI (
    val name: String,
    val image: String,
    val isVideo: Boolean,
    val url: String?
)
