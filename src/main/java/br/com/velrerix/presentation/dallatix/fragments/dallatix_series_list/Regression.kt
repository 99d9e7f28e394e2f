package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_list

import app.dallatix.player.DallatixSeries
import listing.ItemType

/** The host of a series list's rows: a tap on a series goes to it. */
interface Regression : ItemType {
    fun onDallatixSeriesClick(dallatixSeries: DallatixSeries, position: Int, index: Int)

    fun getDallatixListener(): ItemType
}
