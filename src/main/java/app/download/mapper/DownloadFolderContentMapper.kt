/*
 * Turns one page of a download folder's content response into a domain item holding paging info,
 * the downloads and the subfolders. Downloads and folders are each passed to an injected mapper,
 * so their field rules live in those mappers.
 */
package app.download.mapper

import br.com.velrerix.data.network.model.download.DownloadFolderContentResponse
import br.com.velrerix.data.network.model.download.DownloadFolderResponse
import br.com.velrerix.data.network.model.download.DownloadResponse
import br.com.velrerix.domain.model.download.Download
import br.com.velrerix.domain.model.download.DownloadFolder
import br.com.velrerix.domain.model.download.DownloadItem

import mapper.Mapper
import paging.PageInfo

class DownloadFolderContentMapper(
    private val downloadResponseToEntityMapper: Mapper<DownloadResponse, Download>,
    private val downloadFolderResponseToEntityMapper: Mapper<DownloadFolderResponse, DownloadFolder>,
) : Mapper<DownloadFolderContentResponse, DownloadItem> {
    override fun map(input: DownloadFolderContentResponse): DownloadItem {
        // The PageInfo arguments come from the downloads' meta in the order limit, next, offset,
        // total count, with the numeric ones widened to Long.
        return DownloadItem(
            PageInfo(
                input.downloads.meta.limit.toLong(),
                input.downloads.meta.next,
                input.downloads.meta.offset.toLong(),
                input.downloads.meta.totalCount.toLong(),
            ),
            input.downloads.objects.map {
                downloadResponseToEntityMapper.map(it)
            },
            input.folders.map { downloadFolderResponseToEntityMapper.map(it) },
        )
    }
}
