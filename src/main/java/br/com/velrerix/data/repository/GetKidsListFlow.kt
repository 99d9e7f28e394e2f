/*
 * Fetches one page of kids by limit and offset and emits it once, mapped to a paged list of Kid.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Kid
import kotlinx.coroutines.flow.FlowCollector
import paging.PagedList

internal suspend fun KidsRepositoryImpl.getKidsListFlow(
    limit: Int,
    offset: Int,
    collector: FlowCollector<PagedList<Kid>>,
) {
    val response = remoteDataSource.getKids(limit, offset)
    val mapped = kidListMapper.map(response)

    collector.emit(mapped)
}
