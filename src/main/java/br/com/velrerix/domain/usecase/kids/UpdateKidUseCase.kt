/*
 * Saves changes to a kid through the repository's updateKid and returns its result unchanged.
 */
package br.com.velrerix.domain.usecase.kids

import br.com.velrerix.domain.model.kids.Kid
import app.live.repository.KidsRepository

class UpdateKidUseCase(private val repository: KidsRepository) {
  fun execute(kid: Kid) = repository.updateKid(kid)
}
