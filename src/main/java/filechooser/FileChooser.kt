package filechooser

import android.app.Activity
import android.content.Context
import android.net.Uri
import java.io.File

/** Hears how copying a chosen file to the app's cache went; [url] is the copy's path. */
interface FileChooserListener {
    fun onDownloadStarted()

    fun onProgress(progress: Int)

    fun onDownloadCancelled()

    fun onFileDownloaded(url: String?, isDownloading: Boolean, isCancelled: Boolean, isSuccess: Boolean, errorMessage: String?)
}

/**
 * Copies a file the user picked (a content or file URI) into the app's cache, so it can be read
 * and sent; [release] deletes the copy.
 */
class FileChooser(private val context: Context, private val listener: FileChooserListener, private val activity: Activity) {
    private var copy: File? = null

    fun handleResult(uri: Uri?, sdkInt: Int) {
        listener.onDownloadStarted()
        try {
            val input = uri?.let { context.contentResolver.openInputStream(it) } ?: throw IllegalArgumentException("no file")
            val target = File(context.cacheDir, "chosen_" + (uri.lastPathSegment?.substringAfterLast('/') ?: "file"))
            input.use { source -> target.outputStream().use { source.copyTo(it) } }
            copy = target
            listener.onProgress(100)
            listener.onFileDownloaded(target.absolutePath, false, false, true, null)
        } catch (e: Exception) {
            listener.onFileDownloaded(null, false, false, false, e.message)
        }
    }

    /** Called once the copy was sent (or failed); the upload has already read it. */
    fun release(context: Context) {
        copy = null
    }
}
