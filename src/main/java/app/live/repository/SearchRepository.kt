/*
 * One suspending search for details by query, wrapped in Result.
 */
package app.live.repository

import app.search.SearchDetails
import br.com.velrerix.common.model.Result

interface SearchRepository {
    suspend fun searchDetails(query: String): Result<SearchDetails>
}
