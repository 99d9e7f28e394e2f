package br.com.velrerix.data.network.model.settings

/**
 * One row of the settings menu as `R.raw.settings_menu` lists it; [iconColor] names a
 * SettingsMenuIconColorEnum constant (SECONDARY when absent).
 */
data class SettingsMenuItemResponse(
    val action: String,
    val arguments: String?,
    val title: String,
    val subtitle: String?,
    val description: String?,
    val badge: Boolean?,
    val iconColor: String?,
)
