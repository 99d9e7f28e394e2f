/*
 * Builds a ReportCellMeetingRegisterSearchMemberViewModel from the same two caller-supplied values
 * as the add-member definition, plus a member selection store and a cell members use case resolved
 * from the Koin scope.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterMemberStatus
import br.com.velrerix.presentation.cell.management.report.register.searchmember.ReportCellMeetingRegisterSearchMemberViewModel
import cellusecase.GetCellMembersUseCase
import cellusecase.MemberSelectionStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [ReportCellMeetingRegisterSearchMemberViewModel].
 */
internal object ReportCellMeetingRegisterSearchMemberViewModelDefinition : (Scope, ParametersHolder) -> ReportCellMeetingRegisterSearchMemberViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportCellMeetingRegisterSearchMemberViewModel {
        // Expects the ReportCellMeetingRegisterMemberStatus at index 0 and the ReportCellMeetingUI
        // at index 1. Callers must pass them in this order, or resolution fails.
        val statusCellAndMeeting = parameters.elementAt<ReportCellMeetingRegisterMemberStatus>(0, ReportCellMeetingRegisterMemberStatus::class)
        val cellMeetingUI = parameters.elementAt<ReportCellMeetingUI>(1, ReportCellMeetingUI::class)
        // The selection store comes from the scope, so any instance the scope shares is shared by
        // every view model resolved there.
        return ReportCellMeetingRegisterSearchMemberViewModel(
            statusCellAndMeeting,
            cellMeetingUI,
            scope.get<MemberSelectionStore>(),
            scope.get<GetCellMembersUseCase>(),
        )
    }
}
