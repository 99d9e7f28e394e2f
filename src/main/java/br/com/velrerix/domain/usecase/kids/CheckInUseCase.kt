/*
 * Hands a check-in request to the repository's createKidsReservation and returns its result
 * unchanged.
 */
package br.com.velrerix.domain.usecase.kids

import app.kids.CheckInRequest2
import app.live.repository.KidsRepository

class CheckInUseCase(private val repository: KidsRepository) {
  fun execute(checkIn: CheckInRequest2) = repository.createKidsReservation(checkIn)
}
