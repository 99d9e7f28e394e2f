package br.com.velrerix.domain.model.download

import paging.PageInfo

/** One page of a folder's downloads with its sub-folders. */
data class DownloadItem(val pageInfo: PageInfo, val items: List<Download>, val folders: List<DownloadFolder>) {
    val files: List<Download> get() = items
}
