/*
 * Builds an Address from a CEP lookup answer, copying each field by name.
 */
package n4

import br.com.velrerix.data.network.model.cell.location.AddressResponse
import location.Address
import mapper.Mapper

/** The address found for a CEP; absent texts become empty. */
class CountryDetailsMapper : Mapper<AddressResponse, Address> {
    /**
     * Each of the ten fields falls back to an empty string. The Address therefore receives no null
     * text, and a field missing from the answer looks the same as an empty one.
     */
    override fun map(input: AddressResponse): Address = Address(
        address = input.address.orEmpty(),
        city = input.city.orEmpty(),
        cityUri = input.cityUri.orEmpty(),
        country = input.country.orEmpty(),
        countryUri = input.countryUri.orEmpty(),
        neighborhood = input.neighborhood.orEmpty(),
        state = input.state.orEmpty(),
        stateUri = input.stateUri.orEmpty(),
        uf = input.uf.orEmpty(),
        zipCode = input.zipCode.orEmpty(),
    )
}
