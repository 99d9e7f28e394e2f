/*
 * Implements cell management by calling the cell and cell-meeting remote data sources and turning
 * each answer into domain types through injected mappers. Every method runs inside safeApiCall, so
 * a network, HTTP or mapping failure comes back as Result.Error instead of being thrown. Requests
 * that carry domain input, a meeting report or a new member, are mapped to request models before
 * sending. Meeting lists, cancellations and the single meeting use different mappers, so they
 * answer different types.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.data_sources.cell.CellMeetingRemoteDataSourceImpl
import br.com.velrerix.data.data_sources.cell.CellRemoteDataSourceImpl
import br.com.velrerix.data.network.model.base.PagedListResponse
import br.com.velrerix.data.network.model.cell.CellMeetingCancelRequest
import br.com.velrerix.data.network.model.cell.CellMeetingReportRequest
import br.com.velrerix.data.network.model.cell.CellMeetingResponse
import br.com.velrerix.data.network.model.cell.CellMemberRequest
import br.com.velrerix.data.network.model.cell.CellPersonResponse
import br.com.velrerix.data.network.model.cell.CellReportResponse
import br.com.velrerix.data.network.model.cell.CellResponse
import br.com.velrerix.data.network.model.cell.MaterialCellResponse
import br.com.velrerix.data.network.util.safeApiCall
import br.com.velrerix.domain.model.cell.CellMember
import br.com.velrerix.domain.repository.CellManagementRepository
import cell.Cell
import cell.CellMeeting
import cell.MaterialCellData
import cell.MaterialCellDataMapper
import cell.MeetingReport
import cell.NewCellMember
import mapper.ListMapper
import mapper.Mapper
import model.CellDetailModel
import paging.PagedList
import paging.PagedListMapper
import paging.ResponseMapper
import q5.ReportCellMeetingDetail

/**
 * Only pagedMaterialMapper has a default, built from PagedListMapper, ResponseMapper and a
 * ListMapper of MaterialCellDataMapper, so a caller may leave it out.
 */
class CellManagementRepositoryImpl(
    private val cellRemoteDataSource: CellRemoteDataSourceImpl,
    private val cellMeetingRemoteDataSource: CellMeetingRemoteDataSourceImpl,
    private val cellListMapper: Mapper<CellResponse, Cell>,
    private val listProviderCellList: ListMapper<CellResponse, Cell>,
    private val cellMeetingMapper: Mapper<CellMeetingResponse, CellMeeting>,
    private val pagedCellMeetingMapper: Mapper<PagedListResponse<CellMeetingResponse>, PagedList<CellMeeting>>,
    private val cellMeetingDateMapper: Mapper<CellMeetingResponse, ReportCellMeetingDetail>,
    private val pagedCellMeetingDateMapper: Mapper<PagedListResponse<CellMeetingResponse>, PagedList<ReportCellMeetingDetail>>,
    private val cellRequestMapper: Mapper<MeetingReport, CellMeetingReportRequest>,
    private val cellMeetingRequestMapper: Mapper<NewCellMember, CellMemberRequest>,
    private val cellMeetingLeaderMapper: Mapper<CellReportResponse, CellDetailModel>,
    private val pagedCellLeaderMapper: Mapper<PagedListResponse<CellPersonResponse>, PagedList<CellMember>>,
    private val pagedMaterialMapper: Mapper<PagedListResponse<MaterialCellResponse>, PagedList<MaterialCellData>> =
        PagedListMapper(ResponseMapper(), ListMapper(MaterialCellDataMapper())),
) : CellManagementRepository {

    override suspend fun getMyCells() = safeApiCall {
        // Keeps only the page's objects, mapped one by one, so the caller gets a plain list and no
        // later page is requested.
        Result.Success(cellRemoteDataSource.getMyCells().objects.map { cellMeetingLeaderMapper.map(it) })
    }

    /**
     * A reference with no '/' is used whole as the id, and a trailing slash is dropped before the
     * last segment is taken.
     */
    override suspend fun getMaterial(reference: String) = safeApiCall {
        // "12" and "api/v1/cell-materials/12/" both name material 12.
        val id = reference.trimEnd('/').substringAfterLast('/')
        // A single material is mapped with a fresh MaterialCellDataMapper, the same mapper type
        // the default paged mapper wraps.
        Result.Success(MaterialCellDataMapper().map(cellRemoteDataSource.getMaterial(id)))
    }

    override suspend fun getMaterials(cellId: Long, period: String, offset: Long) = safeApiCall {
        Result.Success(pagedMaterialMapper.map(cellRemoteDataSource.getMaterials(cellId, period, offset)))
    }

    /**
     * Listed meetings map to ReportCellMeetingDetail, while getMeeting answers a CellMeeting.
     */
    override suspend fun getMeetings(cellId: Long, status: String, offset: Int, limit: Int) = safeApiCall {
        Result.Success(pagedCellMeetingDateMapper.map(cellMeetingRemoteDataSource.getMeetings(cellId, status, offset, limit)))
    }

    override suspend fun getCell(cellId: Int) = safeApiCall {
        Result.Success(cellListMapper.map(cellRemoteDataSource.getCell(cellId)))
    }

    override suspend fun getMeeting(meetingId: Int) = safeApiCall {
        Result.Success(cellMeetingMapper.map(cellMeetingRemoteDataSource.getMeeting(meetingId)))
    }

    override suspend fun reportMeeting(meetingId: Int, report: MeetingReport) = safeApiCall {
        // The report goes out as a CellMeetingReportRequest, and the meeting the server answers is
        // mapped as in getMeeting.
        Result.Success(cellMeetingMapper.map(cellMeetingRemoteDataSource.reportMeeting(meetingId, cellRequestMapper.map(report))))
    }

    override suspend fun cancelMeeting(meetingId: Long, reason: String, text: String?) = safeApiCall {
        // The reason and optional text travel in one CellMeetingCancelRequest. The answer maps to
        // ReportCellMeetingDetail, the type getMeetings lists, so a caller can replace the entry
        // in its list.
        Result.Success(cellMeetingDateMapper.map(cellMeetingRemoteDataSource.cancelMeeting(meetingId, CellMeetingCancelRequest(reason, text))))
    }

    override suspend fun removeMembership(membershipId: Int) = safeApiCall {
        // The data source's answer is returned as it is, unmapped.
        Result.Success(cellRemoteDataSource.removeMembership(membershipId))
    }

    override suspend fun searchPeople(cellId: Int, query: String, offset: Long) = safeApiCall {
        Result.Success(pagedCellLeaderMapper.map(cellRemoteDataSource.searchPeople(cellId, query, offset)))
    }

    override suspend fun addMember(cellId: Int, member: NewCellMember) = safeApiCall {
        // The answer is mapped by the companion's CellMemberMapper, not by an injected mapper.
        Result.Success(CellMemberResponseMapper.map(cellRemoteDataSource.addMember(cellId, cellMeetingRequestMapper.map(member))))
    }

    private companion object {
        /**
         * Held in a companion object, so one mapper is created for the class and shared by every
         * instance.
         */
        val CellMemberResponseMapper = cell.CellMemberMapper()
    }
}
