/*
 * Builds a ReportCellMeetingRegisterViewModel for Koin by combining two caller parameters with
 * four cell use cases and the application, which are resolved from the scope.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.ReportCellMeetingRegisterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportCellMeetingRegisterViewModelFactory :
    (Scope, ParametersHolder) -> ReportCellMeetingRegisterViewModel {

    /**
     * Arguments are evaluated in the order written, so both parameters are read before any use
     * case is resolved. Passing them in a different order or with different types makes creation
     * fail there.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportCellMeetingRegisterViewModel {
        // Parameter 0 is a ReportCellMeetingUI and parameter 1 the meeting's id (an Int).
        return ReportCellMeetingRegisterViewModel(
            ui = parameters.elementAt<ReportCellMeetingUI>(0, ReportCellMeetingUI::class),
            meetingId = parameters.elementAt<Int>(1, Int::class),
            viewCellUseCase = scope.get(),
            reportCellMeetingUseCase = scope.get(),
            viewCellMeetingUseCase = scope.get(),
            removeCellMembershipUseCase = scope.get(),
            application = scope.get(),
        )
    }
}
