package br.com.velrerix.presentation.cell.management.material.detail

/** What the material detail screen does next. */
enum class MaterialCellDetailNavigationOption { IDLE, BACK, MATERIAL_DOWNLOAD_PROCESSING, MATERIAL_DOWNLOAD_PROCESSED, MATERIAL_DOWNLOAD_ERROR }
