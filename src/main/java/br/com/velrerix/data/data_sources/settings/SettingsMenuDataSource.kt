/*
 * Supplies the settings menu entries, using a Context to reach app resources.
 */
package br.com.velrerix.data.data_sources.settings

import android.content.Context
import br.com.velrerix.data.network.model.settings.SettingsMenuItemResponse

interface SettingsMenuDataSource {
    fun getMenuItems(context: Context): List<SettingsMenuItemResponse>
}
