/*
 * Posts content to share and answers the body directly, so an error status throws HttpException.
 * VelreRixApi.postShare sends the same request through a Call.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.share.ShareContentRequest
import br.com.velrerix.data.network.model.share.ShareContentResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Retrofit service for shared-content links.
 */
interface ShareService {
    @POST("api/v1/share/")
    suspend fun postShare(@Body request: ShareContentRequest): ShareContentResponse
}
