/*
 * Wraps one Dallatix entry and its row position for data binding. It exposes display values taken
 * from the entry, with defaults for missing data, and passes clicks and the item type on to the
 * listener. Each instance draws a random key when it is created, and that key is sent with every
 * click.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_highlighted_list

import br.com.velrerix.domain.model.dallatix.Dallatix
import kotlin.random.Random
import listitems.ItemType
import listitems.ListItem

class DallatixSeriesHighlightedModel(val entity: Dallatix, val position: Int, val dallatixSeriesListModelListener: DallatixSeriesListModelListener) : ListItem {
    private val randomKey: Int = Random.nextInt()

    override val isExclusiveContent
        get() = entity.isExclusiveContent()

    val categoriesText
        get() = entity.categories?.joinToString(", ") { it.title.orEmpty() }

    override val itemType: ItemType
        get() = dallatixSeriesListModelListener.getItemType()

    val percent: Float
        get() = entity.percent?.toFloat() ?: 0f

    val imageUrl: String?
        get() = entity.image

    val title: String?
        get() = entity.title

    fun hasImage() = !entity.image.isNullOrEmpty()

    fun notifyClick() {
        dallatixSeriesListModelListener.onDallatixClick(entity, position, randomKey)
    }

    val hasMedia
        get() = entity.hasMedia == true

    /**
     * Only a strictly positive percent counts as progress, so 0 gives false while percent still
     * reads 0f.
     */
    val hasProgress
        get() = entity.percent != null && entity.percent!! > 0
}
