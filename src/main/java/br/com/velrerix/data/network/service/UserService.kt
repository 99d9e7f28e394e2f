/*
 * Signs in and changes the signed-in user's record through linking, unblocking, an e-mail change
 * and its token check, unlinking and several patches of the same user path. Every answer is
 * wrapped in Response, and the calls answering Unit report success only through the status.
 */
package br.com.velrerix.data.network.service

import retrofit2.http.GET
import br.com.velrerix.data.network.model.change_email.ChangeEmailRequest
import br.com.velrerix.data.network.model.change_email.ValidateTokenRequest
import br.com.velrerix.data.network.model.user.BasicUserPersonRequest
import br.com.velrerix.data.network.model.user.LoginRequest
import br.com.velrerix.data.network.model.user.LoginResponse
import br.com.velrerix.data.network.model.user.TokenRequest
import br.com.velrerix.data.network.model.user.UnlinkUserResponse
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.models.UpdateBasicUserPersonRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit service for the signed-in user's account.
 */
interface UserService {
    @POST("api/v1/login/")
    suspend fun login(@Body body: LoginRequest): Response<LoginResponse>
    @PATCH("api/v1/user/{id}/validated/")
    suspend fun patchWasUserLinked(@Path("id") id: Int): Response<Unit>

    /**
     * Three PATCHes share this path. This one sends a free map of only the fields put in it, while
     * the two patchUser overloads send typed requests.
     */
    @PATCH("api/v1/user/{id}/")
    suspend fun patchUserBasicInfo(@Path("id") id: Int, @Body body: HashMap<String, Any?>): Response<BasicUserPerson>

    @POST("api/v1/user/unblock/")
    suspend fun unblockUser(@Body body: TokenRequest): Response<Unit>

    @POST("api/v1/user/change-email/")
    suspend fun changeEmail(@Body body: ChangeEmailRequest): Response<Unit>

    @PATCH("api/v1/user/{id}/")
    suspend fun patchUser(@Path("id") id: Int, @Body body: BasicUserPersonRequest): Response<BasicUserPerson>

    /**
     * The overloads differ by both id type and body type, so a call picks one at compile time from
     * its arguments.
     */
    @PATCH("api/v1/user/{id}/")
    suspend fun patchUser(@Path("id") id: Long, @Body body: UpdateBasicUserPersonRequest): Response<BasicUserPerson>

    @POST("api/v1/user/{id}/unlink/")
    suspend fun unlinkUser(@Path("id") id: Int): Response<UnlinkUserResponse>

    /**
     * A valid token answers a BasicUserPerson, the same type as getUser.
     */
    @POST("api/v1/user/change-email/validate/")
    suspend fun validateToken(@Body body: ValidateTokenRequest): Response<BasicUserPerson>

    /** The signed-in user's record as the server holds it now. */
    @GET("api/v1/user/{id}/")
    suspend fun getUser(@Path("id") id: Long): Response<BasicUserPerson>
}
