package cellusecase

import br.com.velrerix.domain.model.cell.CellMember
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.repository.CellManagementRepository
import cell.MeetingReport
import cell.NewCellMember

/** The signed-in leader's cells. */
class GetCellReportUseCase(private val repository: CellManagementRepository) {
    suspend operator fun invoke() = repository.getMyCells()
}

/** One material, by its id or resource URI. */
class GetCellListUseCase(private val repository: CellManagementRepository) {
    suspend operator fun invoke(reference: String) = repository.getMaterial(reference)
}

/** A page of all of a cell's meetings. */
class GetCellMeetingsUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(cellId: Long, offset: Int, limit: Int) = repository.getMeetings(cellId, "all", offset, limit)
}

/** A page of the meetings whose report is still due. */
class GetCellAttendanceUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(cellId: Long, offset: Int, limit: Int) = repository.getMeetings(cellId, "pending", offset, limit)
}

/** A page of the meetings already reported. */
class GetCellHistoryUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(cellId: Long, offset: Int, limit: Int) = repository.getMeetings(cellId, "filled", offset, limit)
}

/** A cell with its members and visitors. */
class GetCellDetailsUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(cellId: Int) = repository.getCell(cellId)
}

/** One meeting to report. */
class UpdateCellInfoUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(meetingId: Int) = repository.getMeeting(meetingId)
}

/** Sends a meeting's report. */
class GetCellLeadersUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(meetingId: Int, present: List<CellMember>, converted: List<CellMember>, offering: String, money: Money) =
        repository.reportMeeting(meetingId, MeetingReport(present, converted, offering, money))
}

/** Takes a person out of a cell. */
class DeleteCellUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(membershipId: Int) = repository.removeMembership(membershipId)
}

/** Searches the church's people to add to a cell. */
class GetCellMembersUseCase(private val repository: CellManagementRepository) {
    suspend fun execute(cellId: Int, query: String, offset: Long) = repository.searchPeople(cellId, query, offset)
}

/** Adds a person the church already has to a cell, as a participant or a visitor. */
class MemberSelectionStore(private val repository: CellManagementRepository) {
    suspend fun execute(cellId: Int, person: CellMember, status: String) =
        repository.addMember(cellId, NewCellMember(person.name, person.cellphone, person.email, status, person.id))
}
