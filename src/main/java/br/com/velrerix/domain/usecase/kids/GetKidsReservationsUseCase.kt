package br.com.velrerix.domain.usecase.kids

import br.com.velrerix.domain.model.kids.KidsReservation
import kotlinx.coroutines.flow.Flow
import paging.PagedList
import app.live.repository.KidsRepository

class GetKidsReservationsUseCase(private val repository: KidsRepository) {
  /**
   * Limit, offset and date go to the repository unchanged; emitted pages may be null.
   */
  fun execute(limit: Int, offset: Int, date: String): Flow<PagedList<KidsReservation>?> =
    repository.getKidsReservations(limit, offset, date)
}
