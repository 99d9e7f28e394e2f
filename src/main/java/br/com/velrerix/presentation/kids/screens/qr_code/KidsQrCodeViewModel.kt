package br.com.velrerix.presentation.kids.screens.qr_code

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.format.DateFormat
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.lifecycle.ViewModel
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Date

/** Draws the check-in or check-out code as a QR code for the classroom's reader. */
class KidsQrCodeViewModel : ViewModel() {
    private val date = Date()

    fun generateQrCodeBitmap(qrCode: String): ImageBitmap {
        val size = 512
        val matrix = QRCodeWriter().encode(qrCode.ifEmpty { " " }, BarcodeFormat.QR_CODE, size, size)
        val pixels = IntArray(size * size) { if (matrix[it % size, it / size]) Color.BLACK else Color.WHITE }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888).asImageBitmap()
    }

    /** When the code was made, in the device's date and time format. */
    fun getQrCodeDescription(context: Context): String =
        "${DateFormat.getDateFormat(context).format(date)} ${DateFormat.getTimeFormat(context).format(date)}"
}
