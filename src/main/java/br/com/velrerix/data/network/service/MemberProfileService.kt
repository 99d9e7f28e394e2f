/*
 * Reads and patches a member's profile by its String id and sends contestations, each answer
 * wrapped in Response.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.member_profile.ContestationRequest
import br.com.velrerix.data.network.model.member_profile.ContestationResponse
import br.com.velrerix.data.network.model.member_profile.MemberProfileResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * Retrofit service for the member profile and contestations.
 */
interface MemberProfileService {
    @GET("api/v1/member/{id}/profile/")
    suspend fun getMemberProfile(@Path("id") id: String): Response<MemberProfileResponse>

    /**
     * The body is a map rather than a model, so only the keys a caller puts in are sent. The
     * answer is typed Any, which leaves the status as the thing to check.
     */
    @PATCH("api/v1/member/{id}/profile/")
    suspend fun updateMemberProfile(@Path("id") id: String, @Body body: HashMap<String, Any?>): Response<Any>

    @POST("api/v1/member_contestation/")
    suspend fun sendContestation(@Body body: ContestationRequest): Response<ContestationResponse>
}
