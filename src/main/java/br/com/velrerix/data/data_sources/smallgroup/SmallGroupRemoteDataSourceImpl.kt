package br.com.velrerix.data.data_sources.smallgroup

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.smallgroup.SmallGroupResponse
import br.com.velrerix.data.network.service.SmallGroupService

/** Reads the church's small groups from the server; a limit of 0 asks for all of them. */
class SmallGroupRemoteDataSourceImpl(private val service: SmallGroupService) {
    suspend fun getSmallGroups(offset: Int, limit: Int, contentOf: String?): PagedListResponse<SmallGroupResponse> =
        service.getSmallGroups(offset, limit, contentOf)
}
