package br.com.velrerix.presentation.utils.management.download_file

import androidx.fragment.app.FragmentManager

/** The screen a download runs for: told when it ends, is cancelled, or changes state. */
interface DownloadFileHost {
    fun onCancelled() {}

    fun onConfirmed() {}

    fun onDownloadStateChanged() {}

    fun onDownloadsChanged() {}

    fun getCurrentFragmentManager(): FragmentManager? = null
}
