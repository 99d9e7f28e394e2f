package br.com.velrerix.presentation.kids.screens.check_in_with_printer.ui

/** The printer check-in's two steps: the kids' summary, then the QR code reader. */
enum class PrinterScreens { Main, QrCodeReader }
