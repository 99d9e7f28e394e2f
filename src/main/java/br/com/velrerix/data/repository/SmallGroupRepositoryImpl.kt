/*
 * Fetches a page of small groups and maps the whole paged response to domain types, emitting it
 * once from a cold flow.
 */
package br.com.velrerix.data.repository

import app.live.repository.SmallGroupRepository
import br.com.velrerix.data.data_sources.smallgroup.SmallGroupRemoteDataSourceImpl
import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.smallgroup.SmallGroupResponse
import br.com.velrerix.domain.model.smallgroup.SmallGroup
import br.com.velrerix.domain.model.smallgroup.SmallGroupContentOf
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import mapper.Mapper
import paging.PagedList

/** The church's small groups, as SmallGroupRepositoryFactory builds it. */
class SmallGroupRepositoryImpl(
    private val remoteDataSource: SmallGroupRemoteDataSourceImpl,
    private val pagedSmallGroupListMapper: Mapper<PagedListResponse<SmallGroupResponse>, PagedList<SmallGroup>>,
    private val ioDispatcher: CoroutineDispatcher,
) : SmallGroupRepository {
    override fun getSmallGroups(page: Int, pageSize: Int, contentOf: SmallGroupContentOf?): Flow<PagedList<SmallGroup>> = flow {
        // page and pageSize pass through unchanged, unlike the church repository, which computes
        // an offset, and a null contentOf sends a null filter value. The fetch and the mapping run
        // on the injected ioDispatcher, and failures reach the collector.
        emit(pagedSmallGroupListMapper.map(remoteDataSource.getSmallGroups(page, pageSize, contentOf?.value)))
    }.flowOn(ioDispatcher)
}
