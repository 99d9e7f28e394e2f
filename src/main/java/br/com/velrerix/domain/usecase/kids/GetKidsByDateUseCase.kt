/*
 * Streams the repository's searchKids results for a date string as a Flow of paged kids, in which
 * each emitted page may be null.
 */
package br.com.velrerix.domain.usecase.kids

import br.com.velrerix.domain.model.kids.Kid
import kotlinx.coroutines.flow.Flow
import paging.PagedList
import app.live.repository.KidsRepository

class GetKidsByDateUseCase(private val repository: KidsRepository) {
  fun execute(date: String): Flow<PagedList<Kid>?> = repository.searchKids(date)
}
