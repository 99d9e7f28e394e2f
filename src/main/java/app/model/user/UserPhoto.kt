/*
 * Describes a user photo by its content type, file and name strings.
 */
package app.model.user

data class UserPhoto(
    val contentType: String,
    val file: String,
    val name: String,
)
