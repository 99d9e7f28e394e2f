/*
 * Forwards the make-main request for a kid's guardian to the repository's role update and returns
 * its Flow.
 */
package guardian

import app.live.repository.KidsRepository
import br.com.velrerix.domain.model.kids.Guardian
import kotlinx.coroutines.flow.Flow

/** Makes a guardian the kid's main guardian. */
class KidsGuardiansFormOptionsUseCase(private val repository: KidsRepository) {
    fun defineMain(guardian: Guardian, kidId: Int): Flow<Guardian> = repository.updateGuardianRole(guardian, kidId)
}
