/*
 * Holds the settings that open a download list (its type, where it is opened from, whether it has
 * categories and an optional folder id) and derives the layout and loading choices from the type
 * alone. It is Serializable, so every field type must also be serializable.
 */
package br.com.velrerix.presentation.download.fragments.download_list

import java.io.Serializable

class DownloadListParams(
    val type: DownloadListType,
    val from: DownloadListFrom,
    val hasCategories: Boolean = false,
    val folderId: Int? = null
) : Serializable {
    /**
     * Only the tab variant hides the title, and that type is also one of the two that show resumed
     * items.
     */
    fun hideTitle(): Boolean =
        type == DownloadListType.DALLATIX_RELATED_LIST_ON_TAB

    /**
     * Vertical for every type except the two dallatix-related ones, exactly where showResumedItem is
     * true.
     */
    fun isVerticalList(): Boolean =
        type != DownloadListType.DALLATIX_RELATED_LIST && type != DownloadListType.DALLATIX_RELATED_LIST_ON_TAB

    /**
     * Always the opposite of loadMoreItemsFromFolder: only HOME_OR_FOLDER_RELATED_LIST skips
     * loading items on start.
     */
    fun loadItemsOnStart(): Boolean =
        type != DownloadListType.HOME_OR_FOLDER_RELATED_LIST

    fun loadMoreItemsFromFolder(): Boolean =
        type == DownloadListType.HOME_OR_FOLDER_RELATED_LIST

    fun showResumedItem(): Boolean =
        type == DownloadListType.DALLATIX_RELATED_LIST || type == DownloadListType.DALLATIX_RELATED_LIST_ON_TAB
}
