/*
 * Drives the profile menu screen by turning use-case results and the session user into LiveData
 * that the screen observes. Creating it loads the menu in a coroutine and builds the
 * profile-progress states from the session user. Clicks are exposed as ProfileNavigationArgs
 * events on navigation, and photo uploads report loading, success or error through
 * updatePhotoState. The completion progress state is also kept privately, so resetProgress can
 * restore it after the pending state has been shown.
 */
package br.com.velrerix.presentation.profile.menu

import app.menu.action.MenuItem
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.common.model.Result
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.home.menu.Menu
import br.com.velrerix.domain.usecase.home.menu.GetMenuProfileUseCase
import br.com.velrerix.domain.usecase.profile.ProfileProgressState
import br.com.velrerix.domain.usecase.user.UpdateUserPhotoUseCase
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.presentation.profile.ProfileNavigationArgs
import br.com.velrerix.presentation.profile.ProfileNavigationOptions
import kotlinx.coroutines.launch
import session.SessionManager
import app.ui.model.Response
class ProfileMenuViewModel(
    application: Application,
    private val getMenuProfileUseCase: GetMenuProfileUseCase,
    private val updateUserPhotoUseCase: UpdateUserPhotoUseCase,
    private val updateBasicUserWithMemberUseCase: ProfileProgressState,
) : AndroidViewModel(application) {

    private val mutableMenu = MutableLiveData<Menu>()
    val menu: LiveData<Menu> = mutableMenu

    private val mutableUser = MutableLiveData<BasicUserPerson>()
    val user: LiveData<BasicUserPerson> = mutableUser

    private val mutableProgress = MutableLiveData(ProgressUiState())
    val progress: LiveData<ProgressUiState> = mutableProgress

    /**
     * Holds the completion state built in loadUserProfile, which is what resetProgress puts back
     * into progress.
     */
    private val mutableDefaultProgress = MutableLiveData(ProgressUiState())

    private val mutableNavigation = MutableLiveData<ProfileNavigationArgs>()
    val navigation: LiveData<ProfileNavigationArgs> = mutableNavigation

    private val mutableUpdatePhotoState = MutableLiveData<Response>()
    val updatePhotoState: LiveData<Response> = mutableUpdatePhotoState

    /**
     * The menu arrives later from a coroutine, while the session user is read at once.
     */
    init {
        loadMenu()
        loadUserProfile()
    }

    fun onMenuItemClick(menuItem: MenuItem) {
        mutableNavigation.value = ProfileNavigationArgs(
            options = ProfileNavigationOptions.EXECUTE_MENU_ACTION,
            extra = menuItem,
        )
    }

    fun loadMenu() {
        viewModelScope.launch {
            mutableMenu.postValue(getMenuProfileUseCase())
        }
    }

    fun loadUserProfile() {
        // This runs before the session user is read, so the values below come from that user after
        // the call.
        updateBasicUserWithMemberUseCase.syncProgress()
        val userFull = SessionManager.getInstance().getBasicUserPerson()
        val context = getApplication<Application>()
        val pendingMessage = context.resources.getString(R.string.profile_home_user_profile_pending)
        // When the user has no progress value, the bar is shown as full (1f).
        val pendingUiState = ProgressUiState(
            value = userFull?.progress ?: 1f,
            message = pendingMessage,
            error = ProgressUiState.ProgressError.NoError
        )
        // The percentage comes from the fraction: progress 0.42 gives 42.0, then 42, then "42".
        val completionMessage = context.resources.getString(
            R.string.profile_home_user_profile_completion,
            userFull?.progress?.times(100)?.toInt().toString()
        )
        val completeUiState = ProgressUiState(
            value = userFull?.progress ?: 1f,
            message = completionMessage,
        )
        mutableDefaultProgress.postValue(completeUiState)
        // The pending message is shown only while the profile has refused fields
        mutableProgress.postValue(
            if (userFull?.pendencies?.refused_fields.isNullOrEmpty()) {
                completeUiState
            } else pendingUiState
        )
        // This throws if the session holds no user, but only after both progress states have
        // already been posted.
        mutableUser.postValue(userFull!!)
    }

    fun openPhotoPicker() {
        mutableNavigation.value = ProfileNavigationArgs(
            options = ProfileNavigationOptions.PHOTO_PICKER,
            extra = null,
        )
    }

    fun openEditProfile() {
        mutableNavigation.value = ProfileNavigationArgs(
            options = ProfileNavigationOptions.EDIT_PROFILE,
            extra = null,
        )
    }

    fun resetProgress() {
        // Restores the completion state, which replaces the pending message if one is showing.
        mutableProgress.postValue(mutableDefaultProgress.value)
    }

    fun updateUserPhoto(photoPath: String) {
        val userSession = SessionManager.getInstance().getBasicUserPerson()
        // The id comes from the user LiveData rather than the session object, so it stays null
        // until loadUserProfile's posted user has been delivered.
        val userId = user.value?.id?.toInt()
        if (userId == null) {
            mutableUpdatePhotoState.value = Response.error(Throwable("Invalid user"))
            return
        }
        // The loading state is set directly, so this method must be called on the main thread; the
        // outcome is posted later from the coroutine.
        mutableUpdatePhotoState.value = Response.loading()
        viewModelScope.launch {
            val result = updateUserPhotoUseCase(userId, photoPath)
            when (result) {
                is Result.Success -> {
                    mutableUpdatePhotoState.postValue(Response.success(result))
                    // The session photo changes only on success, so a failed upload leaves the old
                    // path in place.
                    userSession?.photo = photoPath
                }

                is Result.Error -> {
                    mutableUpdatePhotoState.postValue(Response.error(Throwable(result.message)))
                }
            }
        }
    }

    /**
     * The value is a fraction where 1f means complete, because it is multiplied by 100 for the
     * message; the error field is null unless a state sets it.
     */
    data class ProgressUiState(
        val error: ProgressError? = null,
        val message: String = "",
        val value: Float = 0f
    ) {
        sealed class ProgressError {
            object NoError : ProgressError()
        }
    }
}
