/*
 * Supplies menus from a raw resource bundled with the app and builds fixed menu items in code.
 * getMenus opens the raw menu file, reads it into text through readStream and parses that text
 * with Gson into a MenusResponse. Each item getter builds a new MenuItemResponse from a fixed id,
 * titleRef and icon, so every call returns a fresh object and no state is shared between calls.
 */
package app.menu

import android.content.res.Resources
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.data.network.model.home.menu.MenuItemResponse
import br.com.velrerix.data.network.model.home.menu.MenusResponse
import com.google.gson.Gson
import java.io.IOException
import java.io.InputStream

class MenuResourceSource(private val resources: Resources) : MenuSource {

    override fun getMenus(): MenusResponse {
        // openRawResource throws if R.raw.menu is absent from the built resources.
        val stream = resources.openRawResource(R.raw.menu)
        // use closes the stream once readStream returns, including when an error other than an
        // IOException escapes it.
        val result = stream.use { readStream(it) }
        // The whole file is parsed as one JSON document into MenusResponse, and malformed JSON
        // makes Gson throw.
        return Gson().fromJson(result, MenusResponse::class.java)
    }

    override fun getLoginMenuItem(): MenuItemResponse {
        // Like every item getter here, this returns a new object built from fixed strings on each
        // call.
        return MenuItemResponse(
            id = "login",
            titleRef = "option_login",
            icon = "ic_nav_login"
        )
    }

    override fun getDeleteAccountMenuItem(): MenuItemResponse {
        return MenuItemResponse(
            id = "delete_account",
            titleRef = "option_delete_account",
            icon = "ic_trash_can"
        )
    }

    override fun getJourneyMenuItem(): MenuItemResponse {
        return MenuItemResponse(
            id = "journey",
            titleRef = "option_journey",
            icon = "ic_menu_journey"
        )
    }

    override fun getCellsMenuItem(): MenuItemResponse {
        return MenuItemResponse(
            id = "cells",
            titleRef = "option_cell",
            icon = "ic_menu_cells"
        )
    }

    override fun getProfileMenuItem(): MenuItemResponse {
        return MenuItemResponse(
            id = "profile",
            titleRef = "navigation_drawer_profile_label",
            icon = "ic_nav_profile"
        )
    }

    override fun getPrivacyPolicyMenuItem(): MenuItemResponse {
        return MenuItemResponse(
            id = "privacy_policy",
            titleRef = "option_privacy_policy",
            icon = "ic_menu_privacy_policy"
        )
    }

    override fun getKidsMenuItem(): MenuItemResponse {
        return MenuItemResponse(
            id = "kids",
            titleRef = "option_kids",
            icon = "ic_menu_kids"
        )
    }

    override fun getLogoutMenuItem(): MenuItemResponse {
        return MenuItemResponse(
            id = "logout",
            titleRef = "option_logout",
            icon = "ic_nav_logout"
        )
    }

    // Reads the whole stream as UTF-8 text; returns null when reading fails.
    fun readStream(stream: InputStream): String? {
        // readBytes loads the entire stream into memory at once.
        return try {
            val buffer = stream.readBytes()
            // String(ByteArray) decodes with the platform's default charset, which on Android is
            // UTF-8.
            String(buffer)
        } catch (e: IOException) {
            // Only an IOException is caught here; any other error from reading propagates to
            // getMenus.
            null
        }
    }
}
