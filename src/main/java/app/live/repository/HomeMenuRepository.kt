package app.live.repository

import app.menu.action.MenuItem
import br.com.velrerix.domain.model.home.menu.Menu

/**
 * Synchronous calls: menus return Menu, while top and bottom return MenuItem.
 */
interface HomeMenuRepository {
    fun getHomeMenu(): Menu

    fun getTabMenu(): Menu

    fun getSideMenu(): Menu

    fun getProfileMenu(): Menu

    fun getTopMenuItems(): MenuItem

    fun getBottomMenuItems(): MenuItem
}
