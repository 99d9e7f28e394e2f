/*
 * Declares the calls on a user's record: reading it by id, token or email, patching it, and
 * validating, unlocking and unlinking it. Ids are Int, Long or String depending on the call.
 * patchUser is overloaded: with an Int id and a photo it suspends to a Result, and with a Long id
 * and a request it returns a flow.
 */
package app.live.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.models.UpdateBasicUserPersonRequest
import app.model.user.UserPhoto
import kotlinx.coroutines.flow.Flow

interface BasicUserPersonRepository {
    suspend fun patchWasUserValidated(userId: Int, forceSync: Boolean): Flow<Unit?>

    suspend fun patchUser(userId: Int, userPhoto: UserPhoto): Result<BasicUserPerson?>

    /** The user's record as the server holds it now; a failed call throws. */
    suspend fun getUser(userId: Long): BasicUserPerson

    fun getUserByToken(token: String): Flow<BasicUserPerson>

    fun unlockUser(userId: String): Flow<Unit>

    fun getUserByEmail(email: String): Flow<Unit>

    fun patchUser(
        userId: Long,
        updateBasicUserPersonRequest: UpdateBasicUserPersonRequest
    ): Flow<Result<BasicUserPerson?>>

    suspend fun unlinkUser(userId: Int): Flow<String>
}
