package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportCellMeetingViewModelFactory : (Scope, ParametersHolder) -> ReportCellMeetingViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportCellMeetingViewModel {
        // Parameters are read by position. Callers must pass cell id (Long), cell name (String)
        // and category index (Int) in that order, or creation fails.
        return ReportCellMeetingViewModel(
            application = scope.get(),
            cellId = parameters.elementAt<Long>(0, Long::class),
            mCellName = parameters.elementAt<String>(1, String::class),
            categoryIndex = parameters.elementAt<Int>(2, Int::class),
            viewCellMeetingAllListUseCase = scope.get(),
            viewCellMeetingPendingListUseCase = scope.get(),
            viewCellMeetingFilledListUseCase = scope.get(),
        )
    }
}
