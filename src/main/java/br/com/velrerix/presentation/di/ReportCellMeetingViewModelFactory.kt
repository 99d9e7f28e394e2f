package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportCellMeetingViewModelFactory : (Scope, ParametersHolder) -> ReportCellMeetingViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportCellMeetingViewModel {
        // Parameters are read by position. Callers must pass cell id (Long), colour hex (String)
        // and attendance (Int) in that order, or creation fails.
        return ReportCellMeetingViewModel(
            application = scope.get(),
            cellId = parameters.elementAt<Long>(0, Long::class),
            cellColorHex = parameters.elementAt<String>(1, String::class),
            attendance = parameters.elementAt<Int>(2, Int::class),
            getCellMeetingsUseCase = scope.get(),
            getCellAttendanceUseCase = scope.get(),
            getCellHistoryUseCase = scope.get(),
        )
    }
}
