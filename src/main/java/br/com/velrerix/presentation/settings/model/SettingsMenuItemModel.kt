/*
 * Exposes the display fields of a settings menu entry and maps its icon color enum to a color
 * resource. Each getter reads the wrapped entity, so changes to the entity show up on the next
 * read, and doAction is a replaceable callback for when the entry is chosen.
 */
package br.com.velrerix.presentation.settings.model

import android.content.Context
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.settings.SettingsMenuIconColorEnum
import br.com.velrerix.domain.model.settings.SettingsMenuItem

/**
 * Wraps a SettingsMenuItem and reads every display field from it on each access.
 */
class SettingsMenuItemModel(
    val entity: SettingsMenuItem,
    private val context: Context
) {
    /**
     * Defaults to a no-op, so invoking it before anything is assigned does nothing.
     */
    var doAction: (SettingsMenuItem) -> Unit = {}

    val subtitle: String?
        get() = entity.subtitle

    val iconColorRes: Int
        get() = when (entity.iconColor) {
            SettingsMenuIconColorEnum.SECONDARY -> R.color.secondary
            SettingsMenuIconColorEnum.ERROR -> R.color.error
        }

    val title: String
        get() = entity.title

    val badge: Boolean?
        get() = entity.badge

    val description: String
        get() = entity.description
}
