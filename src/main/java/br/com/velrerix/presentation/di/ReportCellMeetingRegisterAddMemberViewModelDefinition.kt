/*
 * Builds a ReportCellMeetingRegisterAddMemberViewModel from two caller-supplied values, the member
 * status and meeting UI model, plus the Application and an AddNewMemberToCellUseCase resolved in
 * the Koin scope.
 */
package br.com.velrerix.presentation.di

import android.app.Application
import br.com.velrerix.domain.usecase.cell.AddNewMemberToCellUseCase
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.addmember.ReportCellMeetingRegisterAddMemberViewModel
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterMemberStatus
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Koin factory for [ReportCellMeetingRegisterAddMemberViewModel].
 */
internal object ReportCellMeetingRegisterAddMemberViewModelDefinition : (Scope, ParametersHolder) -> ReportCellMeetingRegisterAddMemberViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportCellMeetingRegisterAddMemberViewModel {
        // Callers must pass the ReportCellMeetingRegisterMemberStatus first and the
        // ReportCellMeetingUI second. Resolution fails if either is missing or out of order.
        val statusCellAndMeeting = parameters.elementAt<ReportCellMeetingRegisterMemberStatus>(0, ReportCellMeetingRegisterMemberStatus::class)
        val cellMeetingUI = parameters.elementAt<ReportCellMeetingUI>(1, ReportCellMeetingUI::class)
        // The Application is the constructor's first argument, ahead of the two caller-supplied
        // values.
        return ReportCellMeetingRegisterAddMemberViewModel(
            scope.get<Application>(),
            statusCellAndMeeting,
            cellMeetingUI,
            scope.get<AddNewMemberToCellUseCase>(),
        )
    }
}
