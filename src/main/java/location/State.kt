/*
 * A state record with id, name, resource URI and slug, none nullable.
 */
package location

class State(
    val id: Int,
	val name: String,
	val resourceUri: String,
	val slug: String
)
