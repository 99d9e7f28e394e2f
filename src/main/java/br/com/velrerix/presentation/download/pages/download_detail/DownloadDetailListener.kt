/*
 * Callback handed to each DownloadDetailModel for a clicked download, answering with a Boolean.
 */
package br.com.velrerix.presentation.download.pages.download_detail

import br.com.velrerix.domain.model.download.Download

interface DownloadDetailListener {
    fun onDownloadClicked(download: Download): Boolean
}
