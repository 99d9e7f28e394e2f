package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.ReportCellMeetingRegisterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportCellMeetingRegisterViewModelFactory :
    (Scope, ParametersHolder) -> ReportCellMeetingRegisterViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportCellMeetingRegisterViewModel {
        // Parameter 0 is a ReportCellMeetingUI and parameter 1 must be an Int.
        // ReportCellMeetingViewModelFactory takes the colour as a String, so callers cannot reuse
        // one parameter set.
        return ReportCellMeetingRegisterViewModel(
            reportCellMeetingUI = parameters.elementAt<ReportCellMeetingUI>(0, ReportCellMeetingUI::class),
            cellColorHex = parameters.elementAt<Int>(1, Int::class),
            getCellDetailsUseCase = scope.get(),
            getLeadersUseCase = scope.get(),
            updateCellInfoUseCase = scope.get(),
            deleteCellUseCase = scope.get(),
            application = scope.get(),
        )
    }
}
