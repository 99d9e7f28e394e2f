/*
 * Declares the kids endpoints without Response wrappers, so each call answers its body directly
 * and an error status is thrown as HttpException, which safeApiCall maps to an HTTP Result.Error.
 * Kids and their guardians are created and changed under kid paths, while reservations and
 * check-outs are listed per date with limit and offset. Several calls take lists so that many kids
 * go in one request.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.kids.CancelKidReservationRequest
import br.com.velrerix.data.network.model.kids.CheckInRequest
import br.com.velrerix.data.network.model.kids.CheckInResponse
import br.com.velrerix.data.network.model.kids.CheckRequest
import br.com.velrerix.data.network.model.kids.CheckoutResponse
import br.com.velrerix.data.network.model.kids.GuardianRequest
import br.com.velrerix.data.network.model.kids.GuardianResponse
import br.com.velrerix.data.network.model.kids.KidCheckoutResponse
import br.com.velrerix.data.network.model.kids.KidRequest
import br.com.velrerix.data.network.model.kids.KidResponse
import br.com.velrerix.data.network.model.kids.KidsConfigResponse
import br.com.velrerix.data.network.model.kids.KidsNotificationResponse
import br.com.velrerix.data.network.model.kids.KidsReservationResponse
import br.com.velrerix.data.network.model.kids.RelativesChangeRequest
import br.com.velrerix.data.network.model.kids.RelativesRequest
import br.com.velrerix.data.network.model.kids.ReservationRequest
import br.com.velrerix.data.network.model.kids.ReservationResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for kids, guardians, classrooms, check-ins and check-outs.
 */
interface KidsService {
    /** The signed-in guardian's kids. */
    @GET("api/v1/kid/")
    suspend fun getKids(@Query("limit") limit: Int, @Query("offset") offset: Int): PagedListResponse<KidResponse>

    /**
     * A null id never reaches the server, because Retrofit throws IllegalArgumentException for a
     * null path value, so a caller must pass a real kid id.
     */
    @GET("api/v1/kid/{id}/")
    suspend fun getKid(@Path("id") id: Int?): KidResponse

    /**
     * Retrofit likewise rejects a null body with IllegalArgumentException before sending.
     */
    @POST("api/v1/kid/")
    suspend fun createKid(@Body request: KidRequest?): KidResponse

    @PATCH("api/v1/kid/{id}/")
    suspend fun updateKid(@Path("id") id: Int?, @Body request: KidRequest?): KidResponse

    /** The guardian's kids with the classrooms they can book on [date] (yyyy-MM-dd). */
    @GET("api/v1/kid_available_classrooms/")
    suspend fun searchKids(@Query("date") date: String): PagedListResponse<KidResponse>

    @POST("api/v1/kid/{kidId}/relatives/")
    suspend fun createGuardian(@Path("kidId") kidId: Int, @Body request: RelativesRequest?): GuardianResponse

    /**
     * A guardian is created under its kid but updated by its own id on the kid_relative path.
     */
    @PATCH("api/v1/kid_relative/{id}/")
    suspend fun updateGuardian(@Path("id") id: Int?, @Body request: GuardianRequest?): GuardianResponse

    @POST("api/v1/kid/{kidId}/relatives/main/")
    suspend fun defineMainGuardian(@Path("kidId") kidId: Int, @Body request: RelativesChangeRequest?): GuardianResponse

    /**
     * Removal, like choosing the main guardian, is a POST with a RelativesChangeRequest body under
     * the kid's path, not an HTTP DELETE.
     */
    @POST("api/v1/kid/{kidId}/relatives/remove/")
    suspend fun deleteGuardian(@Path("kidId") kidId: Int, @Body request: RelativesChangeRequest?): GuardianResponse

    @GET("api/v1/kid_reservation/")
    suspend fun getKidsReservations(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("date") date: String,
    ): PagedListResponse<KidsReservationResponse>

    /**
     * One request books the whole list and answers one ReservationResponse.
     */
    @POST("api/v1/kid_reservation/")
    suspend fun createReservation(@Body request: List<ReservationRequest>): ReservationResponse

    /**
     * There is no return type, so the body is ignored, yet an error status still throws
     * HttpException.
     */
    @POST("api/v1/kid_reservation/cancel/")
    suspend fun cancelKidsReservation(@Body request: CancelKidReservationRequest)

    @POST("api/v1/kid_checkin/")
    suspend fun createCheckIn(@Body request: CheckInRequest): CheckInResponse

    @GET("api/v1/kid_checkout/")
    suspend fun getKidsCheckouts(
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
        @Query("date") date: String,
    ): PagedListResponse<KidCheckoutResponse>

    /**
     * Check-out takes a list of CheckRequest, while check-in takes one CheckInRequest.
     */
    @POST("api/v1/kid_checkout/")
    suspend fun createCheckout(@Body request: List<CheckRequest>): CheckoutResponse

    @GET("api/v1/kids_config/")
    suspend fun getKidsConfig(): KidsConfigResponse

    @GET("api/v1/kid_notification/")
    suspend fun getKidsNotifications(@Query("limit") limit: Int, @Query("offset") offset: Int): PagedListResponse<KidsNotificationResponse>
}
