/*
 * Sends the reservation list to the repository's cancelReservations and returns that call's result
 * unchanged.
 */
package br.com.velrerix.domain.usecase.kids

import br.com.velrerix.domain.model.kids.Reservation
import app.live.repository.KidsRepository

class GetReservationsTextUseCase(private val repository: KidsRepository) {
  fun execute(reservationList: List<Reservation>) = repository.cancelReservations(reservationList)
}
