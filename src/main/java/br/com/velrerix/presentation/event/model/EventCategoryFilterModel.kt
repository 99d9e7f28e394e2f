/*
 * Category filter entry whose label, name, description and id all come from the wrapped category
 * entity; the label ignores the context.
 */
package br.com.velrerix.presentation.event.model

import android.content.Context
import br.com.velrerix.presentation.event.pages.filter.EventFilterType
import evententity.CategoryEntity

class EventCategoryFilterModel(
    val entity: CategoryEntity,
    selected: Boolean,
) : EventFilterModel(EventFilterType.CATEGORY, selected) {
    override fun label(context: Context): String = entity.name

    val description: String
        get() = entity.description

    override val name: String
        get() = entity.name

    val id: Int
        get() = entity.id
}
