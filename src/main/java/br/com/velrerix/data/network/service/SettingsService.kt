/*
 * Sends an account-deletion request and pages the reasons a user can choose for it.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.settings.DeleteAccountPayloadRequest
import br.com.velrerix.data.network.model.settings.DeleteAccountReasonResponse
import br.com.velrerix.models.Message
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service for account settings and account deletion.
 */
interface SettingsService {
    @POST("api/v1/user/delete-account/")
    suspend fun deleteUserAccount(@Body body: DeleteAccountPayloadRequest): Response<Message>

    /**
     * This list pages by page number, not by the limit and offset pair the other services use.
     */
    @GET("api/v1/delete-account-reasons/")
    suspend fun getDeleteAccountReasons(@Query("page") page: Int): Response<PagedListResponse<DeleteAccountReasonResponse>>
}
