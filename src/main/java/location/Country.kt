package location

/**
 * A country of the server's list; nameCode is its ISO code, as the country pickers take it.
 */
data class Country(
	val code: String,
	val name: String,
	val nameCode: String,
)
