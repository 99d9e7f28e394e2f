/*
 * Passes the page request straight to the repository, adding no filtering or mapping.
 */
package smallgroupusecase

import app.live.repository.SmallGroupRepository
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.domain.model.smallgroup.SmallGroupContentOf
import kotlinx.coroutines.flow.Flow
import paging.PagedList

/** The small groups that have content of one kind. */
class ListSmallGroupsUseCase(private val repository: SmallGroupRepository) {
    /**
     * contentOf may be null; the repository decides what that selects.
     */
    operator fun invoke(page: Int, pageSize: Int, contentOf: SmallGroupContentOf?): Flow<PagedList<SmallGroup>> =
        repository.getSmallGroups(page, pageSize, contentOf)
}
