/*
 * Lists the suspend calls behind a cell leader's screens: cells, materials, meetings and people.
 * Each answer comes wrapped in a Result, and the list calls take an offset for paging. Id types
 * differ between calls, so callers convert them as each signature asks.
 */
package br.com.velrerix.domain.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.cell.CellMember
import cell.Cell
import cell.CellMeeting
import cell.MaterialCellData
import cell.MeetingReport
import cell.NewCellMember
import model.CellDetailModel
import paging.PagedList
import q5.ReportCellMeetingDetail

/** A cell leader's cells, materials, meetings and people. */
interface CellManagementRepository {
    /**
     * Lists the cells of the signed-in leader, each with its detail.
     */
    suspend fun getMyCells(): Result<List<CellDetailModel>>

    /** [reference] is a material's id or its resource URI. */
    suspend fun getMaterial(reference: String): Result<MaterialCellData>

    /** [period] is "next" or "previous". */
    suspend fun getMaterials(cellId: Long, period: String, offset: Long): Result<PagedList<MaterialCellData>>

    /** [status] is "all", "pending" or "filled". */
    suspend fun getMeetings(cellId: Long, status: String, offset: Int, limit: Int): Result<PagedList<ReportCellMeetingDetail>>

    suspend fun getCell(cellId: Int): Result<Cell>

    suspend fun getMeeting(meetingId: Int): Result<CellMeeting>

    suspend fun reportMeeting(meetingId: Int, report: MeetingReport): Result<CellMeeting>

    /**
     * Takes the meeting id as a Long, while getMeeting and reportMeeting take an Int.
     */
    suspend fun cancelMeeting(meetingId: Long, reason: String, text: String?): Result<ReportCellMeetingDetail>

    /**
     * Takes the id of the membership itself, not the cell's or the person's.
     */
    suspend fun removeMembership(membershipId: Int): Result<Unit>

    /**
     * The offset is a Long here, while getMeetings takes an Int offset and an explicit limit.
     */
    suspend fun searchPeople(cellId: Int, query: String, offset: Long): Result<PagedList<CellMember>>

    /**
     * Answers with the added person as a CellMember, the type searchPeople lists.
     */
    suspend fun addMember(cellId: Int, member: NewCellMember): Result<CellMember>
}
