/*
 * Passes the token to the repository and returns its Flow of BasicUserPerson as it is, without
 * mapping or handling errors.
 */
package app.user.lookup

import br.com.velrerix.models.BasicUserPerson
import app.live.repository.BasicUserPersonRepository
import kotlinx.coroutines.flow.Flow

class GetUserByTokenUseCase(private val repository: BasicUserPersonRepository) {
    fun getUserByToken(token: String): Flow<BasicUserPerson> = repository.getUserByToken(token)
}
