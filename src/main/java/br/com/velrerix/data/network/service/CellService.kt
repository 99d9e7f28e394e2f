/*
 * Retrofit endpoints for cells, their materials and meetings, and membership changes. Every call
 * is a suspend function returning retrofit2.Response. An HTTP error therefore comes back as an
 * unsuccessful Response rather than an exception, and callers check isSuccessful before reading
 * body(). Network failures still throw. Paths are relative and resolve against the client's base
 * URL.
 */
package br.com.velrerix.data.network.service

import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.cell.CellMeetingCancelRequest
import br.com.velrerix.data.network.model.cell.CellMeetingReportRequest
import br.com.velrerix.data.network.model.cell.CellMeetingResponse
import br.com.velrerix.data.network.model.cell.CellMemberRequest
import br.com.velrerix.data.network.model.cell.CellPersonResponse
import br.com.velrerix.data.network.model.cell.CellReportResponse
import br.com.velrerix.data.network.model.cell.CellResponse
import br.com.velrerix.data.network.model.cell.MaterialCellResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Retrofit service for cells and their meetings.
 */
interface CellService {
    /**
     * No limit or offset is sent, so only the server's default page of cells comes back.
     */
    @GET("api/v1/cells/mine/")
    suspend fun getMyCells(): Response<PagedListResponse<CellReportResponse>>

    @GET("api/v1/cells/{id}/")
    suspend fun getCell(@Path("id") cellId: Int): Response<CellResponse>

    @GET("api/v1/cell-materials/{id}/")
    suspend fun getMaterial(@Path("id") materialId: String): Response<MaterialCellResponse>

    /** [period] is "next" or "previous". */
    @GET("api/v1/cells/{id}/materials/")
    suspend fun getMaterials(@Path("id") cellId: Long, @Query("period") period: String, @Query("offset") offset: Long): Response<PagedListResponse<MaterialCellResponse>>

    /** [status] is "all", "pending" or "filled". */
    @GET("api/v1/cells/{id}/meetings/")
    suspend fun getMeetings(@Path("id") cellId: Long, @Query("status") status: String, @Query("offset") offset: Int, @Query("limit") limit: Int): Response<PagedListResponse<CellMeetingResponse>>

    @GET("api/v1/cell-meetings/{id}/")
    suspend fun getMeeting(@Path("id") meetingId: Int): Response<CellMeetingResponse>

    /**
     * Sends the filled report; the answer is the updated meeting.
     */
    @POST("api/v1/cell-meetings/{id}/report/")
    suspend fun reportMeeting(@Path("id") meetingId: Int, @Body report: CellMeetingReportRequest): Response<CellMeetingResponse>

    /**
     * Sends the cancellation body and returns the meeting as the server now has it.
     */
    @POST("api/v1/cell-meetings/{id}/cancel/")
    suspend fun cancelMeeting(@Path("id") meetingId: Long, @Body cancel: CellMeetingCancelRequest): Response<CellMeetingResponse>

    /**
     * Response<Unit> accepts an empty success body, so only the status tells whether the
     * membership was removed.
     */
    @DELETE("api/v1/cell-memberships/{id}/")
    suspend fun removeMembership(@Path("id") membershipId: Int): Response<Unit>

    /**
     * q narrows the people and offset pages them; the page size is left to the server.
     */
    @GET("api/v1/cells/{id}/people/")
    suspend fun searchPeople(@Path("id") cellId: Int, @Query("q") query: String, @Query("offset") offset: Long): Response<PagedListResponse<CellPersonResponse>>

    /**
     * The answer is the person as added to the cell.
     */
    @POST("api/v1/cells/{id}/members/")
    suspend fun addMember(@Path("id") cellId: Int, @Body member: CellMemberRequest): Response<CellPersonResponse>
}
