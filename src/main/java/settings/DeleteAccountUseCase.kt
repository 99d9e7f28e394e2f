package settings

import app.live.repository.MenuRepository
import br.com.velrerix.models.Message
import kotlinx.coroutines.flow.Flow
import menu.DeleteAccountPayload

/** Deletes the signed-in user's account; the flow fails when the server refuses. */
class DeleteAccountUseCase(private val repository: MenuRepository) {
    fun execute(payload: DeleteAccountPayload): Flow<Message> = repository.deleteUserAccount(payload)
}
