package br.com.velrerix.presentation.cell.management

/** Where a dashboard button leads. */
enum class CellManagementNavigate { MATERIALS, MATERIAL_DETAIL, REPORTS, REPORTS_PENDING }
