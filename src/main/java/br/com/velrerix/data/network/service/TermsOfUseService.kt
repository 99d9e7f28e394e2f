package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.termsofuse.AcceptTermsOfUseBody
import br.com.velrerix.data.network.model.termsofuse.AcceptTermsOfUseResponse
import br.com.velrerix.data.network.model.termsofuse.TermsOfUseResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit service for terms of use and their acceptance.
 */
interface TermsOfUseService {
    /** The terms the signed-in user has not accepted yet. */
    @GET("api/v1/terms-of-use/pending/")
    suspend fun getTermsOfUse(): List<TermsOfUseResponse>

    @POST("api/v1/terms-of-use/accept/")
    suspend fun acceptAllTermsOfUse(@Body body: AcceptTermsOfUseBody): AcceptTermsOfUseResponse
}
