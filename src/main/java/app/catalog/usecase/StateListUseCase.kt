/*
 * Fetches one page of states, passing page and pageSize to the repository and returning its Result
 * as is.
 */
package app.catalog.usecase

import br.com.velrerix.common.model.Result
import location.State
import paging.PagedList
import app.live.repository.LocationRepository

class StateListUseCase(private val repository: LocationRepository) {

    suspend fun getStates(page: Int, pageSize: Int): Result<PagedList<State>> {
        return repository.getStateList(page, pageSize)
    }
}
