/*
 * Extends the shared home view model for the pro home screen. onHomeLoaded spreads one loaded home
 * object over separate LiveData streams, including a filtered radio list wrapped as HomeProRadio.
 * share() reports its progress through shareStatusLiveData, first as loading and then as success
 * or error.
 */
package br.com.velrerix.presentation.home.pro

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.domain.usecase.user.UpdateUserUseCase
import br.com.velrerix.presentation.home.HomeViewModel
import com.google.android.play.core.appupdate.AppUpdateManager
import share.ShareContent
import app.dallatix.model.Dallatix as Preach2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import favorites.EventFavoritesStore
import app.ui.model.Response2
import app.ui.model.UiState
import app.dallatix.usecase.PreachesByIdUseCase

class HomeProViewModel(
    homeUseCase: PreachesByIdUseCase,
    val shareUseCase: EventFavoritesStore,
    updateUserUseCase: UpdateUserUseCase,
    appUpdateManager: AppUpdateManager,
    application: Application
) : HomeViewModel(
    homeUseCase,
    updateUserUseCase,
    appUpdateManager,
    application
) {
    private val mutablePreaches = MutableLiveData<List<Dallatix>>()
    val latestPreachesLiveData: LiveData<List<Dallatix>> get() = mutablePreaches
    private val mutableDallatix = MutableLiveData<Dallatix>()
    val dallatixLiveData: LiveData<Dallatix> get() = mutableDallatix
    private val mutableRadios = MutableLiveData<List<HomeProRadio>?>()
    val radiosLiveData: LiveData<List<HomeProRadio>?> get() = mutableRadios
    private val mutableShareStatus = MutableLiveData<Response2<ShareContent>>()
    val shareStatusLiveData: LiveData<Response2<ShareContent>> = mutableShareStatus

    /**
     * Uses postValue throughout, so it may be called from a background thread. Observers get the
     * values later on the main thread, and if several posts reach one stream before delivery, only
     * the last is kept.
     */
    override fun onHomeLoaded(home: Preach2) {
        mutableUnreadCount.postValue(home.notifications.unreadCount)
        mutableDallatix.postValue(home.dallatix)
        mutablePreaches.postValue(home.preaches)
        mutableBanners.postValue(home.banners.map(bannerConverter))
        mutableNews.postValue(home.news.map(newsConverter))
        mutableHomeState.postValue(UiState.Processed(mapHome(home)))

        // Only radios with a playable resource are exposed
        mutableRadios.postValue(home.radios?.filter { it.resource !== null }?.map { HomeProRadio(it) })
    }

    fun share() {
        val section = ShareSection.DONATION

        mutableShareStatus.postValue(
            Response2.loading()
        )

        // The use case runs on the IO dispatcher and is cancelled with viewModelScope when the
        // view model is cleared.
        viewModelScope.launch(Dispatchers.IO) {
            val sintoms = shareUseCase.execute(
                ShareContent(
                    1,
                    null,
                    section.value,
                    null,
                    null
                )
            )

            // A result that is neither Success nor Error posts nothing, so the status stays at
            // loading.
            if (sintoms is Result.Success) {
                mutableShareStatus.postValue(Response2.success(sintoms.data))
            } else if (sintoms is Result.Error) {
                mutableShareStatus.postValue(Response2.error(Throwable("")))
            }
        }
    }
}
