/*
 * Pages through small groups by page and pageSize as a flow, with an optional contentOf filter.
 */
package app.live.repository

import paging.PagedList
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.domain.model.smallgroup.SmallGroupContentOf
import kotlinx.coroutines.flow.Flow

interface SmallGroupRepository {
    fun getSmallGroups(page: Int, pageSize: Int, contentOf: SmallGroupContentOf?): Flow<PagedList<SmallGroup>>
}
