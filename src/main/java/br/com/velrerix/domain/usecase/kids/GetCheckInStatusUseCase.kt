/*
 * Returns the repository's kids settings as a Flow, in which each emitted KidsConfig may be null.
 */
package br.com.velrerix.domain.usecase.kids

import app.kids.KidsConfig
import kotlinx.coroutines.flow.Flow
import app.live.repository.KidsRepository

class GetCheckInStatusUseCase(private val repository: KidsRepository) {
  fun execute(): Flow<KidsConfig?> = repository.getKidsSettings()
}
