/*
 * Looks up one kid through the repository's getKid; the id may be null.
 */
package br.com.velrerix.domain.usecase.kids

import app.live.repository.KidsRepository

class GetKidUseCase(private val repository: KidsRepository) {
  fun execute(id: Int?) = repository.getKid(id)
}
