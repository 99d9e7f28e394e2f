package br.com.velrerix.presentation.download.fragments.download_list

/** Where a download list is shown, which sets its title, direction and how it pages. */
enum class DownloadListType {
    HOME_OR_FOLDER_RELATED_LIST,
    RELATED_LIST,
    DALLATIX_RELATED_LIST,
    DALLATIX_RELATED_LIST_ON_TAB,
    SEARCH_LIST,
    SIMPLE_LIST,
}

/** RECEIVE: the list is handed its items; GET: the list fetches them itself. */
enum class DownloadListFrom { RECEIVE, GET }
