package br.com.velrerix.domain.usecase.kids

import br.com.velrerix.domain.model.kids.KidsReservation
import kotlinx.coroutines.flow.Flow
import paging.PagedList
import app.live.repository.KidsRepository

class GetKidsReservationsUseCase(private val repository: KidsRepository) {
  /**
   * Page, page size and date go to the repository unchanged; emitted pages may be null.
   */
  fun execute(page: Int, pageSize: Int, date: String): Flow<PagedList<KidsReservation>?> =
    repository.getKidsReservations(page, pageSize, date)
}
