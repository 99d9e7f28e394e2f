/*
 * What the register screen opens next; `IDLE` opens nothing.
 */
package br.com.velrerix.presentation.cell.management.report.register

enum class ReportCellMeetingRegisterNavigationOption {
    IDLE,
    ADD_PARTICIPANT,
    ADD_VISITOR,
}
