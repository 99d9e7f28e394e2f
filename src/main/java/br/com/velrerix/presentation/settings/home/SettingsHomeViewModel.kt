/*
 * Holds the settings menu and the latest navigation request for SettingsFragment. The menu is
 * loaded once, when the view model is created; doAction turns a tapped item into a
 * SettingsNavigation that the fragment observes.
 */
package br.com.velrerix.presentation.settings.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.settings.SettingsMenuItem
import br.com.velrerix.presentation.settings.ProfileSettingsNavigationOptions
import settingsmenu.SettingsNavigation
import usecase.GetSettingsMenuUseCase

class SettingsHomeViewModel(
    application: Application,
    getSettingsMenuUseCase: GetSettingsMenuUseCase
) : AndroidViewModel(application) {
    private val mutableMenuItems: MutableLiveData<List<SettingsMenuItem>> = MutableLiveData()
    val menuItems: LiveData<List<SettingsMenuItem>> = mutableMenuItems

    private val mutableNavigation: MutableLiveData<SettingsNavigation> = MutableLiveData()
    val navigation: LiveData<SettingsNavigation> = mutableNavigation

    init {
        // postValue delivers later on the main thread, so menuItems can be empty just after
        // construction; the menu is never reloaded afterwards.
        mutableMenuItems.postValue(getSettingsMenuUseCase.getMenu(application.applicationContext))
    }

    fun doAction(menuItem: SettingsMenuItem) {
        // Only logout and delete_account get their own options; every other key, known to
        // MenuActionHandler or not, becomes EXECUTE_MENU_ACTION. Setting value directly means
        // doAction must run on the main thread.
        when (menuItem.action) {
            "logout" -> mutableNavigation.value = SettingsNavigation(
                options = ProfileSettingsNavigationOptions.LOGOUT,
                item = menuItem
            )
            "delete_account" -> mutableNavigation.value = SettingsNavigation(
                options = ProfileSettingsNavigationOptions.DELETE_ACCOUNT,
                item = menuItem
            )
            else -> mutableNavigation.value = SettingsNavigation(
                options = ProfileSettingsNavigationOptions.EXECUTE_MENU_ACTION,
                item = menuItem
            )
        }
    }
}
