/*
 * Builds the settings menu from a JSON array bundled as a raw resource. The stream is read fully
 * into a string, and Gson then maps that string to SettingsMenuItemResponse objects.
 */
package br.com.velrerix.data.data_sources.settings

import android.content.Context
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.data.network.model.settings.SettingsMenuItemResponse
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStream

internal class SettingsMenuRawDataSource : SettingsMenuDataSource {
    override fun getMenuItems(context: Context): List<SettingsMenuItemResponse> {
        // use closes the resource stream even when reading throws.
        val json = context.resources.openRawResource(R.raw.settings_menu).use { readStream(it) }
        return Gson().fromJson(json, Array<SettingsMenuItemResponse>::class.java).toList()
    }

    private fun readStream(inputStream: InputStream): String? {
        return try {
            val buffer = inputStream.readBytes()
            String(buffer) }
        catch (e: IOException) { null }
    }
}
