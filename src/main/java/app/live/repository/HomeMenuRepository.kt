package app.live.repository

import app.menu.action.MenuItem2
import br.com.velrerix.domain.model.home.menu.Menu

/**
 * Synchronous calls: menus return Menu, while top and bottom return MenuItem2.
 */
interface HomeMenuRepository {
    fun getHomeMenu(): Menu

    fun getTabMenu(): Menu

    fun getSideMenu(): Menu

    fun getProfileMenu(): Menu

    fun getTopMenuItems(): MenuItem2

    fun getBottomMenuItems(): MenuItem2
}
