/*
 * One suspending, paged search of tertiary groups by query, page and pageSize, wrapped in Result.
 */
package app.live.repository

import paging.PagedList
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.church.TertiaryGroup

interface TertiaryGroupRepository {
    suspend fun getTertiaryGroups(page: Int, pageSize: Int, query: String): Result<PagedList<TertiaryGroup>>
}
