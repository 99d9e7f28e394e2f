/*
 * One suspending search of items by query and page within one groupId, giving a paged Result.
 */
package app.live.repository

import paging.PagedList
import app.tertiarygroup.TertiaryGroupSearch
import br.com.velrerix.common.model.Result

interface ItemRepository {
    suspend fun getItems(
        query: String,
        page: Int,
        groupId: Long
    ): Result<PagedList<TertiaryGroupSearch>>
}
