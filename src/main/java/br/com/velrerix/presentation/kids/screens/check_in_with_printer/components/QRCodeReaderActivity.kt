package br.com.velrerix.presentation.kids.screens.check_in_with_printer.components

import com.journeyapps.barcodescanner.CaptureActivity

/** The camera screen that reads the printed check-in QR code (zxing's capture screen). */
class QRCodeReaderActivity : CaptureActivity()
