/*
 * Builds a ReportCellMeetingDetailViewModel for Koin using only the ReportCellMeetingUI passed by
 * the caller; nothing is resolved from the scope.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.cell.management.report.detail.ReportCellMeetingDetailViewModel
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ReportCellMeetingDetailViewModelFactory :
    (Scope, ParametersHolder) -> ReportCellMeetingDetailViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ReportCellMeetingDetailViewModel {
        // The model is read from position 0, so callers must pass it first.
        return ReportCellMeetingDetailViewModel(
            reportCellMeetingUI = parameters.elementAt<ReportCellMeetingUI>(0, ReportCellMeetingUI::class),
        )
    }
}
