/*
 * Holds a postal address with city, state and country names and their URIs.
 */
package location

data class Address(
	val address: String,
	val city: String,
	val cityUri: String,
	val country: String,
	val countryUri: String,
	val neighborhood: String,
	val state: String,
	val stateUri: String,
	val uf: String,
	val zipCode: String,
)
