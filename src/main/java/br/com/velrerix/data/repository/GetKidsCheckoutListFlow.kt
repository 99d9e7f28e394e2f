/*
 * Fetches one page of kid checkouts for a date, using limit and offset, then emits it as a paged
 * list.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.KidCheckout
import kotlinx.coroutines.flow.FlowCollector
import paging.PagedList

internal suspend fun KidsRepositoryImpl.getKidsCheckoutListFlow(
    limit: Int,
    offset: Int,
    date: String,
    collector: FlowCollector<PagedList<KidCheckout>>,
) {
    val response = remoteDataSource.getKidsCheckouts(limit, offset, date)
    // A null response throws here, before mapping.
    val mapped = kidCheckoutListMapper.map(response!!)

    collector.emit(mapped)
}
