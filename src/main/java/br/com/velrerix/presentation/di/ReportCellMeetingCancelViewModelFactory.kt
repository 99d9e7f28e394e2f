/*
 * Builds a ReportCellMeetingCancelViewModel for Koin from a context and a repository wrapper in
 * the scope, plus a ReportCellMeetingUI passed by the caller.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.report.cancel.ReportCellMeetingCancelViewModel
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportCellMeetingCancelViewModelFactory :
    (Scope, ParametersHolder) -> ReportCellMeetingCancelViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportCellMeetingCancelViewModel {
        // The UI model must be the first parameter; if it is missing there, elementAt fails and no
        // view model is created.
        return ReportCellMeetingCancelViewModel(
            context = scope.get(),
            reportCellMeetingUI = parameters.elementAt<ReportCellMeetingUI>(0, ReportCellMeetingUI::class),
            cellManagementRepositoryWrapper = scope.get(),
        )
    }
}
