/*
 * Implemented by the adapter's owner, which receives series clicks and supplies the item type for
 * every model.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_highlighted_list

import br.com.velrerix.domain.model.dallatix.Dallatix
import listitems.ItemType

interface DallatixSeriesListModelListener {
    fun onDallatixClick(dallatix: Dallatix, position: Int, listPosition: Int)

    fun getItemType(): ItemType
}
