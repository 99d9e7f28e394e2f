/*
 * A home-screen view model built on HomeViewModel. It starts collecting the home and drawer menu
 * flows into LiveData as soon as it is created. When the base class reports a loaded home, it fans
 * that data out to the unread-count, banner, news, home-state and radio LiveData. Share requests
 * post their progress and outcome to shareResponse. Every update uses postValue, so results
 * delivered from background dispatchers reach observers on the main thread.
 */
package br.com.velrerix.presentation.home.starter

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.domain.usecase.home.menu.MenuMoreProvider
import br.com.velrerix.domain.usecase.user.UpdateUserUseCase
import br.com.velrerix.presentation.home.HomeViewModel
import br.com.velrerix.presentation.home.pro.HomeProRadio
import com.google.android.play.core.appupdate.AppUpdateManager
import app.dallatix.model.Dallatix as Preach
import app.dallatix.usecase.LatestPreachesUseCase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import share.ShareContent
import favorites.EventFavoritesStore
import app.ui.model.Response
import app.ui.model.UiState

open class HomeStarterViewModel(
    homeUseCase: LatestPreachesUseCase,
    val shareUseCase: EventFavoritesStore,
    val getMenuHomeUseCase: MenuMoreProvider,
    val getMenuDrawerUseCase: MenuMoreProvider,
    updateUserUseCase: UpdateUserUseCase,
    appUpdateManager: AppUpdateManager,
    application: Application
) : HomeViewModel(
    homeUseCase,
    updateUserUseCase,
    appUpdateManager,
    application
) {
    private val homeMenuData = MutableLiveData<Menu>()
    val homeMenu: LiveData<Menu> = homeMenuData

    private val drawerMenuData = MutableLiveData<UiState<Menu>>()
    val drawerMenu: LiveData<UiState<Menu>> = drawerMenuData

    /**
     * Exposed as read-only LiveData but created as MutableLiveData, so onHomeLoaded can cast it
     * and post values.
     */
    val radios: LiveData<List<HomeProRadio>> = MutableLiveData()

    private var shareStateData = MutableLiveData<Response>()
    val shareResponse: LiveData<Response> = shareStateData

    private val appSection = ShareSection.APP
    private val donationSection = ShareSection.DONATION

    /**
     * The LiveData properties above are initialized before this block runs, so both loads post
     * into existing holders.
     */
    init {
        loadHomeMenu()
        loadDrawerMenu()
    }

    /**
     * Radios without an image are dropped, so three radios with one null image post two items. If
     * home.radios is null, null is posted.
     */
    override fun onHomeLoaded(home: Preach) {
        mutableUnreadCount.postValue(home.notifications.unreadCount)
        mutableBanners.postValue(home.banners.map(bannerConverter))
        mutableNews.postValue(home.news.map(newsConverter))
        mutableHomeState.postValue(UiState.Processed(mapHome(home)))
        (radios as MutableLiveData<List<HomeProRadio>>).postValue(
            home.radios?.filter { it.image != null }?.map(::HomeProRadio)
        )
    }

    /**
     * Observers see Processing before the first emission and Error if the upstream flow throws.
     * Each emitted menu is posted as Processed.
     */
    fun loadDrawerMenu() {
        viewModelScope.launch {
            getMenuDrawerUseCase()
                .flowOn(Dispatchers.IO)
                .onStart { drawerMenuData.postValue(UiState.Processing()) }
                .catch { drawerMenuData.postValue(UiState.Error()) }
                .collect { drawerMenuData.postValue(UiState.Processed(it)) }
        }
    }

    /**
     * No loading or error state is posted, and an exception from this flow is not caught here.
     */
    fun loadHomeMenu() {
        viewModelScope.launch {
            getMenuHomeUseCase()
                .flowOn(Dispatchers.IO)
                .collect { homeMenuData.postValue(it) }
        }
    }

    /**
     * Only the drawer menu is reloaded; the home menu keeps its last value.
     */
    fun reloadMenu() {
        loadDrawerMenu()
    }

    /**
     * Loading is posted immediately, before the use case runs on Dispatchers.Default. On failure,
     * the error's own details are not forwarded to observers.
     */
    fun share(section: ShareSection) {
        shareStateData.postValue(Response.loading())
        viewModelScope.launch(Dispatchers.Default) {
            when (val result = shareUseCase.execute(ShareContent(1, null, section.value, null, null))) {
                is Result.Success -> shareStateData.postValue(Response.success(result.data))
                is Result.Error -> shareStateData.postValue(Response.error(Throwable("")))
            }
        }
    }

    fun shareDonation() {
        share(donationSection)
    }
}
