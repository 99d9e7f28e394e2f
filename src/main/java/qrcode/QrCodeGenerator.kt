package qrcode

import android.graphics.Bitmap
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter

/**
 * Draws a text as a QR code bitmap: `QrCodeGenerator.encode(text).size(w, h).colors(dark, light).toBitmap()`.
 */
class QrCodeGenerator private constructor(private val text: String) {
    private var width = 256
    private var height = 256
    private var dark = 0xFF000000.toInt()
    private var light = 0xFFFFFFFF.toInt()

    fun size(width: Int, height: Int) = apply {
        this.width = width
        this.height = height
    }

    /** [dark] paints the code's modules, [light] the space around them. */
    fun colors(dark: Int, light: Int) = apply {
        this.dark = dark
        this.light = light
    }

    fun toBitmap(): Bitmap {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height)
        val pixels = IntArray(width * height) { if (matrix[it % width, it / width]) dark else light }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888)
    }

    companion object {
        fun encode(text: String) = QrCodeGenerator(text)
    }
}
