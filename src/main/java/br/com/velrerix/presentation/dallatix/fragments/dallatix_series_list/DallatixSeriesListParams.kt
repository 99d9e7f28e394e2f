package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list

import android.os.Parcelable
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.dallatix.DallatixCategory
import kotlinx.parcelize.Parcelize
import listitems.ItemType

/** The sections of preach series lists, each with its title. */
enum class DallatixSeriesListType(val titleResourceId: Int) {
    CATEGORY(R.string.dallatix_series_list_title_category),
    RECENT_PLAYED(R.string.dallatix_series_list_title_recent_played),
    SMALL_GROUP_SELECTION(R.string.dallatix_series_list_title_small_group),
    MOST_POPULAR(R.string.dallatix_series_list_title_most_popular),
    RECENT_ADDED(R.string.dallatix_series_list_title_recent_added),
    SEARCH(R.string.dallatix_series_list_title_search),
}

/**
 * What one series list shows: its section, the category of a category section, and which of
 * the section flags it sends (recently added, recently played, most popular).
 */
@Parcelize
class DallatixSeriesListParams(
    val type: DallatixSeriesListType,
    val category: DallatixCategory? = null,
) : Parcelable {
    val shouldFetchDallatixSeries get() = type != DallatixSeriesListType.SMALL_GROUP_SELECTION && type != DallatixSeriesListType.SEARCH
    val shouldFetchSmallGroups get() = type == DallatixSeriesListType.SMALL_GROUP_SELECTION
    val shouldLoadArtWorks get() = type == DallatixSeriesListType.RECENT_ADDED
    val shouldLoadPreaches get() = type == DallatixSeriesListType.RECENT_PLAYED
    val shouldLoadPreference get() = type == DallatixSeriesListType.MOST_POPULAR
    val shouldFilterByCategory get() = type == DallatixSeriesListType.CATEGORY
    val itemType get() = if (type == DallatixSeriesListType.SEARCH) ItemType.VERTICAL else ItemType.HORIZONTAL
}
