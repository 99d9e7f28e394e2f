package app.live.repository

import paging.PagedList
import br.com.velrerix.common.model.Result
import location.Address
import location.Country
import location.State

/**
 * Countries and states page by page and pageSize; the address of a CEP.
 */
interface LocationRepository {
    suspend fun getCountryList(page: Int, pageSize: Int): Result<PagedList<Country>>

    suspend fun getAddressFromCep(cep: String): Result<Address>

    suspend fun getStateList(page: Int, pageSize: Int): Result<PagedList<State>>
}
