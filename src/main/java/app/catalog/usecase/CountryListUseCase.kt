/*
 * Fetches one page of countries by handing page and pageSize straight to the repository and
 * returning its Result unchanged.
 */
package app.catalog.usecase

import br.com.velrerix.common.model.Result
import location.Country
import paging.PagedList
import app.live.repository.LocationRepository

class CountryListUseCase(private val repository: LocationRepository) {

    suspend fun getCountries(page: Int, pageSize: Int): Result<PagedList<Country>> {
        return repository.getCountryList(page, pageSize)
    }
}
