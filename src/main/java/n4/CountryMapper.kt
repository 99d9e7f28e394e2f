package n4

import br.com.velrerix.data.network.model.cell.location.CountryResponse
import location.Country
import mapper.Mapper

/** A country of the server's list; absent texts become empty. */
class CountryMapper : Mapper<CountryResponse, Country> {
    override fun map(input: CountryResponse): Country =
        Country(code = input.code.orEmpty(), name = input.name.orEmpty(), nameCode = input.nameCode.orEmpty())
}
