package br.com.velrerix.domain.usecase.kids

import app.live.repository.KidsRepository

class GetKidsCheckoutsUseCase(private val repository: KidsRepository) {
  /**
   * Arguments are forwarded in order: page, page size, then date.
   */
  fun execute(page: Int, pageSize: Int, date: String) =
    repository.getKidCheckouts(page, pageSize, date)
}
