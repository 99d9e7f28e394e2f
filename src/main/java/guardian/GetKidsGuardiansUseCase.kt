package guardian

import app.live.repository.KidsRepository
import br.com.velrerix.domain.model.kids.Guardian
import kotlinx.coroutines.flow.Flow

/** The guardians list's action: unlinks a guardian from a kid. */
class GetKidsGuardiansUseCase(private val repository: KidsRepository) {
    fun remove(guardian: Guardian, kidId: Int): Flow<Guardian> = repository.removeGuardian(guardian, kidId)
}
