package br.com.velrerix.presentation.cell.management.report.cancel

/** Where the cancel screen goes next: back, or the steps of the cancel request. */
enum class ReportCellMeetingCancelNavigationOption {
    BACK,
    CANCEL_REQUEST_PROCESSING,
    CANCEL_REQUEST_ERROR,
    CANCEL_REQUEST_PROCESSED
}
