package br.com.velrerix.presentation.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.dallatix.model.Banner
import app.dallatix.model.Dallatix
import app.dallatix.usecase.DallatixUseCase
import app.ui.model.BannerUI
import app.ui.model.UiState
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.usecase.user.UpdateUserUseCase
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.models.News
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.ktx.AppUpdateResult
import com.google.android.play.core.ktx.requestUpdateFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import model.Resource
import session.SessionManager

/**
 * What both homes share: the home content from [homeUseCase] split into the unread count, banners,
 * news and the home state; the signed-in user, refreshed from the server when the host screen is
 * created; and the in-app update flow. Each home posts its own parts in [onHomeLoaded].
 */
abstract class HomeViewModel(
    private val homeUseCase: DallatixUseCase,
    private val updateUserUseCase: UpdateUserUseCase,
    private val appUpdateManager: AppUpdateManager,
    application: Application,
) : AndroidViewModel(application), DefaultLifecycleObserver {
    protected val mutableUnreadCount = MutableLiveData<Int>()
    val unreadCount: LiveData<Int> = mutableUnreadCount

    protected val mutableBanners = MutableLiveData<List<BannerUI>>()
    val bannersLiveData: LiveData<List<BannerUI>> = mutableBanners

    protected val mutableNews = MutableLiveData<List<News>>()
    val newsLiveData: LiveData<List<News>> = mutableNews

    protected val mutableHomeState = MutableLiveData<UiState<HomeUI>>()

    /** The home state as the starter home reads it. */
    val homeState: LiveData<UiState<HomeUI>> = mutableHomeState

    /** The home state as the pro home reads it; Idle (nothing asked yet) is not passed on. */
    val state: LiveData<Resource<HomeUI>> = MediatorLiveData<Resource<HomeUI>>().apply {
        addSource(mutableHomeState) { uiState ->
            when (uiState) {
                is UiState.Processed -> value = Resource.Processed(uiState.data)
                is UiState.Processing -> value = Resource.Processing
                is UiState.Error -> value = Resource.Error(uiState.message)
                is UiState.Idle -> Unit
            }
        }
    }

    private val appUpdateResults = MutableLiveData<AppUpdateResult>()

    protected val bannerConverter: (Banner) -> BannerUI = { BannerUI(it.name, it.image, it.isVideo, it.url) }

    /** The home's news are listed as they come. */
    protected val newsConverter: (News) -> News = { it }

    val currentUser: BasicUserPerson? get() = SessionManager.getInstance().user

    @JvmName("loadCurrentUser")
    fun getCurrentUser(): BasicUserPerson? = currentUser

    protected fun mapHome(home: Dallatix) = HomeUI(
        hasBanners = home.banners.isNotEmpty(),
        hasNews = home.news.isNotEmpty(),
        hasMoreNews = home.hasMoreNews,
        hasLiveNow = home.hasLiveNow,
        hasHighlightDallatix = home.dallatix != null,
        hasLatestPreaches = home.preaches.isNotEmpty(),
    )

    protected abstract fun onHomeLoaded(home: Dallatix)

    /** Loads the home again; a failure shows its message, or the generic one. */
    fun refresh() {
        mutableHomeState.value = UiState.Processing()
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = homeUseCase.execute()) {
                is Result.Success -> onHomeLoaded(result.data)
                is Result.Error -> mutableHomeState.postValue(
                    UiState.Error(result.message ?: getApplication<Application>().getString(br.com.velrerix.comevangmissaocristo.R.string.error_internet_generic)),
                )
            }
        }
    }

    /** The host screen was created: the user is refreshed, then the home loads, and updates are looked for. */
    override fun onCreate(owner: LifecycleOwner) {
        viewModelScope.launch {
            updateUserUseCase()
            refresh()
        }
        viewModelScope.launch {
            // Without the store (or off a device) no update is offered.
            appUpdateManager.requestUpdateFlow()
                .catch { }
                .collect { appUpdateResults.value = it }
        }
    }

    fun getAppUpdateResults(): LiveData<AppUpdateResult> = appUpdateResults

    fun onCompleteUpdatePressed(updateResult: AppUpdateResult.Downloaded) {
        viewModelScope.launch { updateResult.completeUpdate() }
    }
}
