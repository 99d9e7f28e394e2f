/*
 * Passes a new guardian for a kid on to the kids repository.
 */
package guardian

import app.live.repository.KidsRepository
import br.com.velrerix.domain.model.kids.Guardian
import kotlinx.coroutines.flow.Flow

/** Adds a guardian to a kid. */
class KidsGuardiansRepository(private val repository: KidsRepository) {
    /**
     * The kid id comes first here but second to addGuardian.
     */
    fun create(kidId: Int, guardian: Guardian): Flow<Guardian> = repository.addGuardian(guardian, kidId)
}
