/*
 * Declares where menus come from. One getter returns the full MenusResponse, and one getter for
 * each fixed item, such as login, logout, profile, kids and privacy policy, returns a
 * MenuItemResponse.
 */
package app.menu

import br.com.velrerix.data.network.model.home.menu.MenuItemResponse
import br.com.velrerix.data.network.model.home.menu.MenusResponse

interface MenuSource {
    fun getMenus(): MenusResponse

    fun getLoginMenuItem(): MenuItemResponse

    fun getDeleteAccountMenuItem(): MenuItemResponse

    fun getJourneyMenuItem(): MenuItemResponse

    fun getCellsMenuItem(): MenuItemResponse

    fun getProfileMenuItem(): MenuItemResponse

    fun getPrivacyPolicyMenuItem(): MenuItemResponse

    fun getKidsMenuItem(): MenuItemResponse

    fun getLogoutMenuItem(): MenuItemResponse
}
