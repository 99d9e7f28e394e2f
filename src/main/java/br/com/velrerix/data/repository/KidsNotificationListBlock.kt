/*
 * Requests one page of kids notifications, sized by limit and starting at offset, by running the
 * list-flow call, which is handed the collector, inside executeRequest.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.data.network.util.executeRequest
import br.com.velrerix.domain.model.kids.KidsNotification
import kotlinx.coroutines.flow.FlowCollector
import paging.PagedList

private suspend fun KidsRepositoryImpl.kidsNotificationListBlock(
    limit: Int,
    offset: Int,
    collector: FlowCollector<PagedList<KidsNotification>>
) {
    executeRequest { getKidsNotificationListFlow(limit, offset, collector) }
}
