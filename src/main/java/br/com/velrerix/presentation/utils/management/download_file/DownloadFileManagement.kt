package br.com.velrerix.presentation.utils.management.download_file

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.Toast
import androidx.core.content.FileProvider
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.download.DownloadFile
import br.com.velrerix.domain.model.download.DownloadStatus
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Saves a download's file in the app's [folder] on the device, then opens it with the app that
 * shows its type. One download runs at a time across the app.
 */
class DownloadFileManagement(
    private val activity: Activity,
    private val host: DownloadFileHost?,
    private val folder: String,
) {
    private val directory: File
        get() = File(activity.getExternalFilesDir(null) ?: activity.filesDir, folder.trim('/')).apply { mkdirs() }

    /** Where [file] is saved: its name is the last part of its uri. */
    fun localFile(file: DownloadFile): File = File(directory, file.uri.substringAfterLast('/').substringBefore('?'))

    fun statusOf(file: DownloadFile): DownloadStatus = when {
        file.uri == current -> DownloadStatus.DOWNLOADING
        localFile(file).exists() -> DownloadStatus.ALREADY_DOWNLOADED
        else -> DownloadStatus.AVAILABLE_TO_DOWNLOAD
    }

    /** Fetches [file] (unless it is saved already) and opens it. */
    fun download(file: DownloadFile) = downloadFile(file, open = true)

    /**
     * Fetches [file] into the folder in the background (a file already saved is not fetched again);
     * false when another download is running.
     */
    fun downloadFile(file: DownloadFile, open: Boolean = false): Boolean {
        if (isDownloading) return false
        isDownloading = true
        current = file.uri
        host?.onDownloadStateChanged()
        executor.execute {
            val target = localFile(file)
            val saved = target.exists() || try {
                val url = if (URLUtil.isNetworkUrl(file.uri)) file.uri else "https://${file.uri}"
                client.newCall(Request.Builder().url(url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
                    val part = File(target.path + ".part")
                    part.outputStream().use { out -> response.body!!.byteStream().copyTo(out) }
                    part.renameTo(target)
                }
            } catch (e: IOException) {
                false
            }
            isDownloading = false
            current = null
            activity.runOnUiThread {
                host?.onDownloadsChanged()
                if (!saved) {
                    Toast.makeText(activity, R.string.download_list_open_file_error, Toast.LENGTH_SHORT).show()
                } else {
                    host?.onConfirmed()
                    if (open) openFile(file)
                }
            }
        }
        return true
    }

    /** Opens [file] when it is saved, or saves it first. */
    fun openFile(file: DownloadFile): Boolean {
        val local = localFile(file)
        if (!local.exists()) return download(file)
        val uri = FileProvider.getUriForFile(activity, "${activity.packageName}.provider", local)
        val type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(local.extension.lowercase()) ?: "*/*"
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(uri, type).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        return try {
            activity.startActivity(Intent.createChooser(intent, local.name))
            true
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(activity, R.string.download_list_open_file_error, Toast.LENGTH_SHORT).show()
            false
        }
    }

    companion object {
        private val client = OkHttpClient()
        private val executor = Executors.newSingleThreadExecutor()

        /** The uri of the file being fetched, if any. */
        @Volatile
        private var current: String? = null

        @Volatile
        var isDownloading = false
            private set

        fun hasTheMaxNumberOfTasksInProgress(): Boolean = isDownloading
    }
}
