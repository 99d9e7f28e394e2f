/*
 * A city record whose fields may all be null.
 */
package location

data class City(
	val id: Int?,
	val name: String?,
	val resourceUri: String?,
	val state: String?
)
