package br.com.velrerix.domain.usecase.kids

import app.live.repository.KidsRepository

class GetKidsCheckoutsUseCase(private val repository: KidsRepository) {
  /**
   * Arguments are forwarded in order: limit, offset, then date.
   */
  fun execute(limit: Int, offset: Int, date: String) =
    repository.getKidCheckouts(limit, offset, date)
}
