/*
 * Fetches one page of kids notifications by limit and offset and emits the mapped paged list to
 * the collector.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.KidsNotification
import kotlinx.coroutines.flow.FlowCollector
import paging.PagedList

internal suspend fun KidsRepositoryImpl.getKidsNotificationListFlow(
    limit: Int,
    offset: Int,
    collector: FlowCollector<PagedList<KidsNotification>>,
) {
    val response = remoteDataSource.getKidsNotifications(limit, offset)
    val mapped = kidsNotificationListMapper.map(response)

    // Emits only once, after the fetch and mapping; an exception from either reaches the flow
    // instead.
    collector.emit(mapped)
}
