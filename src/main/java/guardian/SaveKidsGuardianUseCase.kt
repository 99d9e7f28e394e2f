package guardian

import app.live.repository.KidsRepository
import br.com.velrerix.domain.model.kids.Guardian
import kotlinx.coroutines.flow.Flow

/** Saves the changes to a guardian (the id travels in the guardian). */
class SaveKidsGuardianUseCase(private val repository: KidsRepository) {
    fun update(guardian: Guardian): Flow<Guardian> = repository.updateGuardian(guardian)
}
