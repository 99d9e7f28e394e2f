/*
 * Creates, updates and lists member documents and reads the profile flows. Create and update share
 * ProfileMemberDocumentRequest as their body, and both answer ProfileDocumentResponse, the item
 * type the document listing pages.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.profile.ProfileDocumentResponse
import br.com.velrerix.data.network.model.profile.ProfileFlowListResponse
import br.com.velrerix.data.network.model.profile.ProfileMemberDocumentRequest
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for member documents and profile flows.
 */
interface MemberDocumentService {
    @POST("api/v1/member_document/")
    suspend fun postMemberDocument(@Body body: ProfileMemberDocumentRequest): Response<ProfileDocumentResponse>

    /**
     * The document is picked by the id in the path, and the body is the same whole request type
     * used for creating one.
     */
    @PATCH("api/v1/member_document/{id}/")
    suspend fun patchMemberDocument(@Path("id") documentId: Int, @Body body: ProfileMemberDocumentRequest): Response<ProfileDocumentResponse>

    /**
     * The flows come back in one response with no paging input.
     */
    @GET("api/v1/profile_flow/")
    suspend fun getFlows(): Response<ProfileFlowListResponse>

    /** The documents of the member [page] (the caller passes the member's id). */
    @GET("api/v1/member_document/")
    suspend fun getMemberDocuments(@Query("member") page: Int): Response<PagedListResponse<ProfileDocumentResponse>>
}
