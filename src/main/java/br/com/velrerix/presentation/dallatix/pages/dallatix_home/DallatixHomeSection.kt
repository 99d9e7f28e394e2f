/*
 * Lists the sections of the dallatix home page, each pairing a layout container id with the
 * fragment that fills it. getSections returns five sections in a fixed order: a highlighted list
 * first, then four DallatixSeriesListFragment instances that differ only in the
 * DallatixSeriesListType passed through DallatixSeriesListParams.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_home

import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_highlighted_list.DallatixSeriesHighlightedListFragment
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListFragment
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListParams
import br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list.DallatixSeriesListType

/**
 * containerId is a resource id from R.id, and fragment is the instance meant for that container;
 * the class holds no other state.
 */
class DallatixHomeSection(val containerId: Int, val fragment: Fragment) {
    companion object {
        /**
         * Each call builds new fragment instances, so two calls give distinct fragments even for
         * the same container id.
         */
        fun getSections() =
            listOf(
                DallatixHomeSection(
                    R.id.dallatix_home_highlighted_fragment,
                    DallatixSeriesHighlightedListFragment(),
                ),
                DallatixHomeSection(
                    R.id.dallatix_home_recent_played_fragment,
                    DallatixSeriesListFragment.newInstance(DallatixSeriesListParams(DallatixSeriesListType.RECENT_PLAYED)),
                ),
                DallatixHomeSection(
                    R.id.dallatix_home_small_group_selection_fragment,
                    DallatixSeriesListFragment.newInstance(DallatixSeriesListParams(DallatixSeriesListType.SMALL_GROUP_SELECTION)),
                ),
                DallatixHomeSection(
                    R.id.dallatix_home_more_popular_fragment,
                    DallatixSeriesListFragment.newInstance(DallatixSeriesListParams(DallatixSeriesListType.MOST_POPULAR)),
                ),
                DallatixHomeSection(
                    R.id.dallatix_home_recent_added_fragment,
                    DallatixSeriesListFragment.newInstance(DallatixSeriesListParams(DallatixSeriesListType.RECENT_ADDED)),
                ),
            )
    }
}
