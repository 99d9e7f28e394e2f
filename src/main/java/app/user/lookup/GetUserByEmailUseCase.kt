/*
 * Passes the email to the repository and returns its Flow as it is, which emits Unit, not a user.
 */
package app.user.lookup

import app.live.repository.BasicUserPersonRepository
import kotlinx.coroutines.flow.Flow

class GetUserByEmailUseCase(private val repository: BasicUserPersonRepository) {
    fun getUserByEmail(email: String): Flow<Unit> = repository.getUserByEmail(email)
}
