package br.com.velrerix.domain.model.settings

/**
 * One row of the settings menu. [action] names what a tap does ("change_email", "logout"...);
 * [arguments] is handed to that action.
 */
data class SettingsMenuItem(
    val action: String,
    val arguments: String?,
    val title: String,
    val subtitle: String?,
    val description: String,
    val badge: Boolean?,
    val iconColor: SettingsMenuIconColorEnum,
)

enum class SettingsMenuIconColorEnum { SECONDARY, ERROR }
