package app.catalog.usecase

import br.com.velrerix.common.model.Result
import location.Address
import app.live.repository.LocationRepository

class FetchDetailUseCase(private val repository: LocationRepository) {

    /**
     * Looks up the address of the CEP [id] and returns it as an Address result.
     */
    suspend fun fetchDetail(id: String): Result<Address> {
        return repository.getAddressFromCep(id)
    }
}
