/*
 * Wraps a DallatixSeries for display: shareUrl reads its title, name reads its description, and
 * categories joins the category titles with commas.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail

import app.dallatix.player.DallatixSeries

class DallatixSeriesDetailModel(val series: DallatixSeries) {
    val shareUrl: String?
        get() = series.title

    val name: String?
        get() = series.description

    val categories: String?
        get() = series.categories?.joinToString(", ") { it.title.orEmpty() }
}
