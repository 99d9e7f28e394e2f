package br.com.velrerix.data.network.model.cell.location

/**
 * The address the server finds for a CEP, with the resource URIs of its city, state and country.
 */
data class AddressResponse(
    val address: String?,
    val city: String?,
    val cityUri: String?,
    val country: String?,
    val countryUri: String?,
    val neighborhood: String?,
    val state: String?,
    val stateUri: String?,
    val uf: String?,
    val zipCode: String?,
)
