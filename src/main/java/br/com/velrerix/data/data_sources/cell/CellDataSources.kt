/*
 * Two thin wrappers over CellService, one for cells with their materials and people and one for
 * meetings. Every call but removeMembership unwraps the retrofit response with bodyOrThrow and
 * returns what it gives. Nothing is mapped or cached here, so ids, period, status, query, offset
 * and limit reach the service as given.
 */
package br.com.velrerix.data.data_sources.cell

import br.com.velrerix.data.network.util.bodyOrThrow
import br.com.velrerix.data.network.model.cell.CellMeetingCancelRequest
import br.com.velrerix.data.network.model.cell.CellMeetingReportRequest
import br.com.velrerix.data.network.model.cell.CellMemberRequest
import br.com.velrerix.data.network.service.CellService
import retrofit2.HttpException

/** Cells, their people and materials on the server. */
class CellRemoteDataSourceImpl(private val cellService: CellService) {
    suspend fun getMyCells() = cellService.getMyCells().bodyOrThrow()

    suspend fun getCell(cellId: Int) = cellService.getCell(cellId).bodyOrThrow()

    suspend fun getMaterial(materialId: String) = cellService.getMaterial(materialId).bodyOrThrow()

    /**
     * Takes cellId as a Long, while getCell, searchPeople and addMember take an Int, so callers
     * convert to match.
     */
    suspend fun getMaterials(cellId: Long, period: String, offset: Long) = cellService.getMaterials(cellId, period, offset).bodyOrThrow()

    suspend fun searchPeople(cellId: Int, query: String, offset: Long) = cellService.searchPeople(cellId, query, offset).bodyOrThrow()

    suspend fun addMember(cellId: Int, member: CellMemberRequest) = cellService.addMember(cellId, member).bodyOrThrow()

    /**
     * Checks only the status and reads no body, so a 2xx answer with an empty body succeeds; any
     * other status throws HttpException carrying the response.
     */
    suspend fun removeMembership(membershipId: Int) {
        val response = cellService.removeMembership(membershipId)
        if (!response.isSuccessful) throw HttpException(response)
    }
}

/** Cell meetings on the server: lists, one meeting, its report and its cancelling. */
class CellMeetingRemoteDataSourceImpl(private val cellService: CellService) {
    suspend fun getMeetings(cellId: Long, status: String, offset: Int, limit: Int) = cellService.getMeetings(cellId, status, offset, limit).bodyOrThrow()

    suspend fun getMeeting(meetingId: Int) = cellService.getMeeting(meetingId).bodyOrThrow()

    suspend fun reportMeeting(meetingId: Int, report: CellMeetingReportRequest) = cellService.reportMeeting(meetingId, report).bodyOrThrow()

    suspend fun cancelMeeting(meetingId: Long, cancel: CellMeetingCancelRequest) = cellService.cancelMeeting(meetingId, cancel).bodyOrThrow()
}
