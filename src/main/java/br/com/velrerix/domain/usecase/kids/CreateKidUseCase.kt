/*
 * Adds a kid through the repository's addKid and returns its result unchanged.
 */
package br.com.velrerix.domain.usecase.kids

import br.com.velrerix.domain.model.kids.Kid
import app.live.repository.KidsRepository

class CreateKidUseCase(private val repository: KidsRepository) {
  fun execute(kid: Kid) = repository.addKid(kid)
}
