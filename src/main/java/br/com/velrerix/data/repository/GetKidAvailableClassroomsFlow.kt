/*
 * Searches kids by date on the remote source and emits the result once to the collector, mapped to
 * a paged list of Kid.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.Kid
import kotlinx.coroutines.flow.FlowCollector
import paging.PagedList

internal suspend fun KidsRepositoryImpl.getKidAvailableClassroomsFlow(
    date: String,
    collector: FlowCollector<PagedList<Kid>>,
) {
    val response = remoteDataSource.searchKids(date)
    val mapped = kidListMapper.map(response)

    collector.emit(mapped)
}
