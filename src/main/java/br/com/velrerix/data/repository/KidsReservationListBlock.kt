/*
 * Fetches one page of kids reservations for a date, bounded by limit and offset, and emits it to
 * the collector as a mapped paged list.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.domain.model.kids.KidsReservation
import kotlinx.coroutines.flow.FlowCollector
import paging.PagedList

internal suspend fun KidsRepositoryImpl.kidsReservationListBlock(
    limit: Int,
    offset: Int,
    date: String,
    collector: FlowCollector<PagedList<KidsReservation>>
) {
    val response = remoteDataSource.getKidsReservations(limit = limit, offset = offset, date = date)
    // A null response throws at !! before mapping, so nothing is emitted.
    collector.emit(kidsReservationListMapper.map(response!!))
}
