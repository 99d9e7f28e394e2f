/*
 * Builds the app's menus from the local menu source, turning its response objects into domain Menu
 * and MenuItem values through the two mappers. The current session user changes some menus: being
 * a cell leader adds a cells entry, and being logged in or not picks the profile, delete-account
 * and logout entries or a login entry. Those extra entries go into a new ArrayList built from the
 * section's items, and the section is copied with that list before mapping. Each getter that reads
 * a menu section throws NullPointerException through !! when that section is null.
 */
package br.com.velrerix.data.repository

import br.com.velrerix.data.network.model.home.menu.MenuItemResponse
import br.com.velrerix.data.network.model.home.menu.MenuResponse
import br.com.velrerix.domain.model.home.menu.Menu
import mapper.Mapper
import app.menu.MenuSource
import app.menu.action.MenuItem
import app.live.repository.HomeMenuRepository
import session.SessionManager

class MenuRepositoryImpl(
    private val localDataSource: MenuSource,
    private val menuResponseToEntityMapper: Mapper<MenuResponse, Menu>,
    private val menuItemResponseToEntityMapper: Mapper<MenuItemResponse, MenuItem>,
) : HomeMenuRepository {

    override fun getTopMenuItems(): MenuItem {
        return menuItemResponseToEntityMapper.map(localDataSource.getJourneyMenuItem())
    }

    override fun getHomeMenu(): Menu {
        // Reads the source's profile section; a null section makes the !! below throw.
        return localDataSource.getMenus().profile?.let {
            menuResponseToEntityMapper.map(
                it.copy(
                    items = ArrayList(it.items).apply {
                        // Only for cell leaders, the cells entry goes to index 0, ahead of every
                        // item from the source.
                        if (isUserCellLeader())
                            add(
                                0,
                                localDataSource.getCellsMenuItem()
                            )
                    }
                )
            )
        }!!
    }

    override fun getProfileMenu(): Menu {
        return localDataSource.getMenus().home?.let {
            menuResponseToEntityMapper.map(
                it
            )
        }!!
    }

    override fun getSideMenu(): Menu {
        return localDataSource.getMenus().more?.let {
            menuResponseToEntityMapper.map(
                it
            )
        }!!
    }

    /**
     * Reads the drawer section; the order of the inserts matters. For a logged-in cell leader with
     * items [A, B], the cells entry at index 1 gives [A, Cells, B]. Privacy is then appended,
     * Profile goes in at 0, and DeleteAccount and Logout are appended. The result is [Profile, A,
     * Cells, B, Privacy, DeleteAccount, Logout].
     */
    override fun getTabMenu(): Menu {
        return localDataSource.getMenus().drawer?.let {
            menuResponseToEntityMapper.map(
                it.copy(
                    items = ArrayList(it.items).apply {
                        if (isUserCellLeader())
                            add(
                                1,
                                localDataSource.getCellsMenuItem()
                            )
                        // The privacy policy entry is appended for every user, logged in or not.
                        add(localDataSource.getPrivacyPolicyMenuItem())

                        // A logged-out user gets only the login entry at the top instead of
                        // profile, delete-account and logout.
                        if (isUserLoggedIn()) {
                            add(
                                0,
                                localDataSource.getProfileMenuItem()
                            )
                            add(
                                localDataSource.getDeleteAccountMenuItem()
                            )
                            add(localDataSource.getLogoutMenuItem())
                        } else add(
                            0,
                            localDataSource.getLoginMenuItem()
                        )
                    }
                )
            )
        }!!
    }

    override fun getBottomMenuItems(): MenuItem {
        return menuItemResponseToEntityMapper.map(localDataSource.getKidsMenuItem())
    }

    fun isUserCellLeader(): Boolean {
        // A missing session user counts as not a cell leader.
        return SessionManager.instance.user?.isCellLeader() ?: false
    }

    fun isUserLoggedIn(): Boolean {
        // Any non-null session user counts as logged in.
        return SessionManager.instance.user != null
    }
}
