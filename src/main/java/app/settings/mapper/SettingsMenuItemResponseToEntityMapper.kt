/*
 * Copies a settings menu item from the server response field by field; a missing description
 * becomes empty text.
 */
package app.settings.mapper

import br.com.velrerix.data.network.model.settings.SettingsMenuItemResponse
import br.com.velrerix.domain.model.settings.SettingsMenuIconColorEnum
import br.com.velrerix.domain.model.settings.SettingsMenuItem
import mapper.Mapper

/** A settings row of the raw menu; an unknown or missing icon colour is SECONDARY. */
class SettingsMenuItemResponseToEntityMapper : Mapper<SettingsMenuItemResponse, SettingsMenuItem> {
    /**
     * The colour must equal a constant's name exactly, so a value that differs only in case also
     * falls back to SECONDARY.
     */
    override fun map(input: SettingsMenuItemResponse) = SettingsMenuItem(
        action = input.action,
        arguments = input.arguments,
        title = input.title,
        subtitle = input.subtitle,
        description = input.description.orEmpty(),
        badge = input.badge,
        iconColor = SettingsMenuIconColorEnum.values().firstOrNull { it.name == input.iconColor }
            ?: SettingsMenuIconColorEnum.SECONDARY,
    )
}
