/*
 * Retrofit endpoints to list donation types, create a donation and list past donations. Results
 * come wrapped in Response, so HTTP errors show only through isSuccessful.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.donation.DonationRequestBody
import br.com.velrerix.data.network.model.donation.DonationResultResponse
import br.com.velrerix.data.network.model.donation.DonationTypeResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Retrofit service for donation types and donations.
 */
interface DonationService {
    /**
     * A caller that omits limit asks for up to 100 types in one page; no offset is sent.
     */
    @GET("api/v1/donation/types/")
    suspend fun getDonationTypes(@Query("limit") limit: Int = 100): Response<PagedListResponse<DonationTypeResponse>>

    @POST("api/v1/donation/")
    suspend fun createDonation(@Body body: DonationRequestBody): Response<DonationResultResponse>

    /** The signed-in user's donations, newest first. */
    @GET("api/v1/donation/")
    suspend fun getDonations(@Query("limit") limit: Int = 100): Response<PagedListResponse<DonationResultResponse>>
}
