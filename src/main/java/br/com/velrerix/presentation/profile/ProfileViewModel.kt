/*
 * Backs a profile screen: creation starts the menu load and then builds profile-progress state
 * from the session's current user, and results reach the UI through LiveData plus one StateFlow
 * for feelings. Menu and feeling loads collect use-case flows in viewModelScope and map start,
 * failure and each item to UiState values. Navigation requests are plain LiveData values set on
 * the caller's thread. refreshProfile expects a user in SessionManager, since it posts that user
 * with a non-null assertion.
 */
package br.com.velrerix.presentation.profile

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.domain.model.share.ShareSection
import br.com.velrerix.domain.usecase.home.menu.GetMenuMoreUseCase
import br.com.velrerix.domain.usecase.profile.ProfileProgressState
import br.com.velrerix.models.BasicUserPerson
import app.profile.form.LoadFeelingsUseCase
import app.feeling.FeelingSummary
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import profile.ProfileRepository
import app.menu.action.MenuItem
import session.SessionManager
import favorites.EventFavoritesStore
import share.ShareContent
import app.ui.model.Response
import app.ui.model.UiState

class ProfileViewModel(
    application: Application,
    private val getMenuMoreUseCase: GetMenuMoreUseCase,
    private val updateBasicUserWithMemberUseCase: ProfileProgressState,
    private val hasLiveActiveUseCase: ProfileRepository,
    private val shareUseCase: EventFavoritesStore,
    private val getFeelingUseCase: LoadFeelingsUseCase
) : AndroidViewModel(application) {
    private val _menuResult = MutableLiveData<UiState<Menu>>()

    val menuResult: LiveData<UiState<Menu>>
        get() = _menuResult

    private val _shareResult = MutableLiveData<Response>()
    private val shareResult: LiveData<Response> = _shareResult

    val shareResults: LiveData<Response>
        get() = shareResult

    private val _userPerson = MutableLiveData<BasicUserPerson>()
    private val userPerson: LiveData<BasicUserPerson> = _userPerson

    val userPersonLive: LiveData<BasicUserPerson>
        get() = userPerson

    /**
     * Starts as an empty ProgressUiState (blank message, value 0f) until refreshProfile posts a
     * real state.
     */
    private val _progressState = MutableLiveData<ProgressUiState>(ProgressUiState())
    val progressState: LiveData<ProgressUiState> get() = _progressState

    /**
     * Keeps the completion-percentage state from the last refreshProfile so showPendingProgress
     * can post it again later.
     */
    private val pendingProgressState = MutableLiveData(ProgressUiState())

    private val _navigationEvents = MutableLiveData<ProfileNavigationArgs>()
    private val navigationEvent: LiveData<ProfileNavigationArgs> = _navigationEvents
    val navigationEvents get() = navigationEvent

    private val _feelingEvents = MutableLiveData<Response>()
    private val feelingEvents: LiveData<Response> = _feelingEvents
    val feelingResults get() = feelingEvents

    private val _feelingState = MutableStateFlow<UiState<FeelingSummary>>(UiState.Idle())
    private val feelingState: StateFlow<UiState<FeelingSummary>> = _feelingState
    /**
     * Holds the running feeling collection so a new load can cancel it and only one collector
     * writes feelingState.
     */
    private var feelingJob: Job? = null

    private val shareSection = ShareSection.APP

    val feelingStateFlow get() = feelingState

    /**
     * The liveData builder calls hasLiveActive once it gains an active observer; a non-Success
     * result emits nothing, so observers then get no value.
     */
    private val isLiveActive: LiveData<Boolean> = liveData {
        val result = hasLiveActiveUseCase.hasLiveActive()
        if (result is Result.Success) {
            emit(result.data)
        }
    }

    val isLiveActiveData get() = isLiveActive

    init {
        loadMenu()
        refreshProfile()
    }

    fun loadLatestFeeling() {
        // Cancelling first stops an older, slower collection from overwriting the newer result.
        feelingJob?.cancel()
        feelingJob = viewModelScope.launch {
            getFeelingUseCase.loadFeelings()
                .onStart {
                    _feelingState.emit(UiState.Processing())
                }
                .catch {
                    // An exception without a message yields Error with an empty string.
                    _feelingState.emit(UiState.Error(it.message.orEmpty()))
                }
                .collect {
                    _feelingState.emit(UiState.Processed(it))
                }
        }
    }

    fun loadMenu() {
        viewModelScope.launch {
            getMenuMoreUseCase()
                .onStart { _menuResult.postValue(UiState.Processing()) }
                .catch { _menuResult.postValue(UiState.Error()) }
                .flowOn(Dispatchers.IO)
                .collect { _menuResult.postValue(UiState.Processed(it)) }
        }
    }

    fun refreshProfile() {
        // Called before the session user is read.
        updateBasicUserWithMemberUseCase.syncProgress()
        val userPerson = SessionManager.instance.getCurrentUserPerson()
        val resources = getApplication<Application>().resources

        val pendingMessage = resources.getString(R.string.profile_home_user_profile_pending)
        val pendingState = ProgressUiState(
            error = ProgressUiState.ProgressError.ProgressErrorNone,
            message = pendingMessage,
            value = userPerson?.progress ?: 1.0f
        )

        // Percentage text: progress 0.75 times 100 gives 75.0, toInt gives 75, passed as "75".
        val completionMessage = resources.getString(
            R.string.profile_home_user_profile_completion,
            userPerson?.progress?.times(100)?.toInt().toString()
        )
        val progressNoneState = ProgressUiState(
            message = completionMessage,
            value = userPerson?.progress ?: 1.0f
        )

        pendingProgressState.postValue(progressNoneState)
        // Null or empty refused_fields picks the completion state; any refused field picks the
        // pending state with the pending message.
        _progressState.postValue(
            if (userPerson?.pendencies?.refused_fields.isNullOrEmpty()) {
                progressNoneState
            } else {
                pendingState
            }
        )

        // Requires a current user; a null one throws here after the progress values were already
        // posted.
        _userPerson.postValue(userPerson!!)
    }

    fun reloadMenu() = loadMenu()
    fun openEditProfile() {
        // Uses the value setter, so it must be called on the main thread, unlike the postValue
        // paths.
        _navigationEvents.value =
            ProfileNavigationArgs(ProfileNavigationOptions.EDIT_PROFILE, null)
    }

    fun openPhotoPicker() {
        _navigationEvents.value =
            ProfileNavigationArgs(ProfileNavigationOptions.PHOTO_PICKER, null)
    }

    fun reloadFeeling() = loadLatestFeeling()

    fun showPendingProgress() {
        // Posts whatever the last refreshProfile stored; before that it is the default empty
        // state.
        _progressState.postValue(pendingProgressState.value)
    }

    fun onMenuItemClick(menuItem: MenuItem) {
        _navigationEvents.value =
            ProfileNavigationArgs(ProfileNavigationOptions.EXECUTE_MENU_ACTION, menuItem)
    }

    private fun share() = viewModelScope.launch {
        val result = shareUseCase.execute(
            ShareContent(1, null, shareSection.value, null, null)
        )

        // Success posts its data; Error posts a Response.error wrapping a Throwable with an empty
        // message.
        when (result) {
            is br.com.velrerix.common.model.Result.Success -> {
                _shareResult.postValue(Response.success(result.data))
            }

            is br.com.velrerix.common.model.Result.Error -> {
                _shareResult.postValue(Response.error(Throwable("")))
            }
        }
    }

    fun getCurrentUserPerson(): BasicUserPerson? =
        SessionManager.instance.getCurrentUserPerson()

    /**
     * error stays null unless set; only the pending state sets ProgressErrorNone, and value is the
     * raw fraction, not a percentage.
     */
    data class ProgressUiState(
        val error: ProgressError? = null,
        val message: String = "",
        val value: Float = 0f
    ) {
        sealed class ProgressError {
            object ProgressErrorNone : ProgressError()
        }
    }
}
