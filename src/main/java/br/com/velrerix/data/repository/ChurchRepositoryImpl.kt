/*
 * Fetches one page of churches from the remote data source and maps the paged response to domain
 * groups, all inside safeApiCall, so the caller gets a Result.
 */
package br.com.velrerix.data.repository

import app.live.repository.TertiaryGroupRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.church.ChurchRemoteDataSourceImpl
import br.com.velrerix.data.network.model.church.ChurchResponse
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.domain.model.church.TertiaryGroup
import paging.PagedList
import paging.PagedListMapper

/** The churches (tertiary groups) a member chooses from, a page of [pageSize] from [page]. */
class ChurchRepositoryImpl(
    private val churchRemoteDataSource: ChurchRemoteDataSourceImpl,
    private val pagedChurchMapper: PagedListMapper<ChurchResponse, TertiaryGroup>,
) : TertiaryGroupRepository {
    override suspend fun getTertiaryGroups(page: Int, pageSize: Int, query: String): Result<PagedList<TertiaryGroup>> = safeApiCall {
        // Pages count from zero: page 2 with pageSize 20 asks for 20 items starting at offset 40.
        Result.Success(pagedChurchMapper.map(churchRemoteDataSource.getChurches(pageSize, page * pageSize, query)))
    }
}
