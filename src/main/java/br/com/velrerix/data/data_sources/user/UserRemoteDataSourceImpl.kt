/*
 * Implements UserRemoteDataSource by forwarding each call to the injected UserService and
 * unwrapping the Retrofit Response the same way every time. A non-2xx status throws HttpException
 * built from that response. Otherwise the body is returned through a non-null assertion. Nothing
 * is kept besides the service.
 */
package br.com.velrerix.data.data_sources.user

import br.com.velrerix.data.network.model.change_email.ChangeEmailRequest
import br.com.velrerix.data.network.model.change_email.ValidateTokenRequest
import br.com.velrerix.data.network.model.user.BasicUserPersonBasicInfoRequest
import br.com.velrerix.data.network.model.user.BasicUserPersonRequest
import br.com.velrerix.data.network.model.user.TokenRequest
import br.com.velrerix.data.network.model.user.UnlinkUserResponse
import br.com.velrerix.data.network.service.UserService
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.models.UpdateBasicUserPersonRequest
import retrofit2.HttpException

internal class UserRemoteDataSourceImpl(private val userService: UserService) : UserRemoteDataSource {
    override suspend fun patchWasUserValidated(id: Int, wasUserValidated: Boolean) {
        val response = userService.patchWasUserLinked(id)
        // HttpException keeps the status code and error body, so callers that catch it can inspect
        // why the request failed.
        if (!response.isSuccessful) throw HttpException(response)
        // If a successful response has no body, !! throws NullPointerException, not HttpException.
        return response.body()!!
    }

    override suspend fun patchUserBasicInfo(
        id: Int,
        basicUserInfo: BasicUserPersonBasicInfoRequest
    ): BasicUserPerson {
        // The request is sent as its hashMap, not as the object, so the service receives a map of
        // fields.
        val response = userService.patchUserBasicInfo(id, basicUserInfo.hashMap)
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }

    override suspend fun unblockUser(token: String) {
        // The raw token string is wrapped in TokenRequest before it is sent.
        val response = userService.unblockUser(TokenRequest(token))
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }

    override suspend fun changeEmail(request: ChangeEmailRequest) {
        val response = userService.changeEmail(request)
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }

    override suspend fun getUser(id: Long): BasicUserPerson {
        val response = userService.getUser(id)
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }

    override suspend fun patchUser(
        id: Int,
        request: BasicUserPersonRequest
    ): BasicUserPerson {
        // The Int id and BasicUserPersonRequest select this UserService.patchUser overload.
        val response = userService.patchUser(id, request)
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }

    override suspend fun unlinkUser(id: Int): UnlinkUserResponse {
        val response = userService.unlinkUser(id)
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }

    override suspend fun validateToken(request: ValidateTokenRequest): BasicUserPerson {
        val response = userService.validateToken(request)
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }

    override suspend fun patchUser(id: Long, request: UpdateBasicUserPersonRequest): BasicUserPerson {
        // The Long id and UpdateBasicUserPersonRequest select the other UserService.patchUser
        // overload. It is unwrapped with the same status check as the Int version.
        val response = userService.patchUser(id, request)
        if (!response.isSuccessful) throw HttpException(response)
        return response.body()!!
    }
}
