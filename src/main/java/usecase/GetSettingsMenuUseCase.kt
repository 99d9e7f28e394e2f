/*
 * Gives the settings screen its rows by handing the Android context to the menu repository.
 */
package usecase

import android.content.Context
import app.live.repository.MenuRepository
import br.com.velrerix.domain.model.settings.SettingsMenuItem

/** The rows of the settings screen. */
class GetSettingsMenuUseCase(private val repository: MenuRepository) {
    fun getMenu(context: Context): List<SettingsMenuItem> = repository.getMenuItems(context)
}
