/*
 * Callbacks the adapter hands to each DownloadListModel, giving it the item scope and reporting
 * selection and long clicks on a download.
 */
package br.com.velrerix.presentation.download.fragments.download_list

import br.com.velrerix.domain.model.download.Download
import listing.ItemType

interface DownloadListModelListener {
    fun getScope(): ItemType

    fun onDownloadSelected(download: Download)
    fun onItemLongClick(download: Download, model: DownloadListModel): Boolean
}
