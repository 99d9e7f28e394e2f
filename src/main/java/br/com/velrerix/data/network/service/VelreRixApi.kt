/*
 * Declares the share and live-check calls as Retrofit Call objects instead of suspend functions,
 * run with enqueue or execute.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.share.ShareContentRequest
import br.com.velrerix.data.network.model.share.ShareContentResponse
import br.com.velrerix.models.CheckLiveEvent
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/** The older screens' calls, answered through callbacks (see api.ApiFactory, callback.RequestCallback). */
interface VelreRixApi {
    @POST("api/v1/share/")
    fun postShare(@Body request: ShareContentRequest): Call<ShareContentResponse>

    /**
     * The Call is nullable here, and CallUtils.cancel accepts a null Call.
     */
    @GET("api/v1/live/check/")
    fun checkLiveEvents(): Call<CheckLiveEvent>?
}
