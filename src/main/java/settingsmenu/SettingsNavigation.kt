package settingsmenu

import br.com.velrerix.presentation.settings.ProfileSettingsNavigationOptions

/** A navigation the settings screen performs, with the row that asked for it. */
data class SettingsNavigation(val options: ProfileSettingsNavigationOptions, val item: Any?)
