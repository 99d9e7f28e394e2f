/*
 * Declares the suspending remote calls for user accounts: fetching a user, patching its fields or
 * validation flag, unblocking, changing email, validating a token and unlinking. Callers must
 * invoke them from a coroutine.
 */
package br.com.velrerix.data.data_sources.user

import br.com.velrerix.data.network.model.change_email.ChangeEmailRequest
import br.com.velrerix.data.network.model.change_email.ValidateTokenRequest
import br.com.velrerix.data.network.model.user.BasicUserPersonBasicInfoRequest
import br.com.velrerix.data.network.model.user.BasicUserPersonRequest
import br.com.velrerix.data.network.model.user.UnlinkUserResponse
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.models.UpdateBasicUserPersonRequest

interface UserRemoteDataSource {
    suspend fun patchWasUserValidated(id: Int, wasUserValidated: Boolean)

    suspend fun patchUserBasicInfo(
        id: Int,
        basicUserInfo: BasicUserPersonBasicInfoRequest
    ): BasicUserPerson

    suspend fun unblockUser(token: String)

    suspend fun getUser(id: Long): BasicUserPerson

    suspend fun changeEmail(request: ChangeEmailRequest)

    /**
     * patchUser is overloaded: this one takes an Int id with BasicUserPersonRequest, the other a
     * Long id with UpdateBasicUserPersonRequest, and both return the updated user.
     */
    suspend fun patchUser(
        id: Int,
        request: BasicUserPersonRequest
    ): BasicUserPerson

    suspend fun unlinkUser(id: Int): UnlinkUserResponse

    suspend fun validateToken(request: ValidateTokenRequest): BasicUserPerson

    suspend fun patchUser(id: Long, request: UpdateBasicUserPersonRequest): BasicUserPerson
}
