package presentation.helpers

import android.content.Context
import android.os.Environment
import android.util.Base64
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Files for picked images and documents: a new photo file, and a file's bytes as Base64.
 */
object FileBase64Encoder {
    /** An empty JPEG file with a time-stamped name in the app's pictures folder. */
    fun createImageFile(context: Context): File {
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        return File.createTempFile("JPEG_${timeStamp}_", ".jpg", storageDir)
    }

    /** The whole file as Base64 without line breaks. */
    fun encode(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
}
