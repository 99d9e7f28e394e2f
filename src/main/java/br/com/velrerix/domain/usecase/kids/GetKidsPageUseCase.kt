/*
 * Fetches one page of kids: page and pageSize go unchanged to the repository's getKids, and the
 * returned Flow may emit null pages.
 */
package br.com.velrerix.domain.usecase.kids

import br.com.velrerix.domain.model.kids.Kid
import kotlinx.coroutines.flow.Flow
import paging.PagedList
import app.live.repository.KidsRepository

class GetKidsPageUseCase(private val repository: KidsRepository) {
  fun execute(page: Int, pageSize: Int): Flow<PagedList<Kid>?> = repository.getKids(page, pageSize)
}
