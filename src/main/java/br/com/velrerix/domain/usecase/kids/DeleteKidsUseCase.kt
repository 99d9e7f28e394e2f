/*
 * Passes a list of integers to the repository's cancelKidsReservations; as a suspend function, it
 * must be called from a coroutine.
 */
package br.com.velrerix.domain.usecase.kids

import app.live.repository.KidsRepository

class DeleteKidsUseCase(private val repository: KidsRepository) {
  suspend fun execute(list: List<Int>) = repository.cancelKidsReservations(list)
}
