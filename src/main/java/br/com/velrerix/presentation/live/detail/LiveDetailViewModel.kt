package br.com.velrerix.presentation.live.detail

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import androidx.work.Data
import androidx.work.WorkRequest
import app.live.repository.FormRepository
import br.com.velrerix.common.model.Result
import br.com.velrerix.presentation.live.LiveChannelUI
import br.com.velrerix.presentation.live.home.LiveTransmissionUI
import event.Event
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import live.LiveReaction
import livedetailmapper.LiveDetailResourceMapper
import profile.ProfileRepository

/**
 * The live screen: the channel it plays, which content screen shows below the player, whether the
 * transmission is live now, and its reactions. Reactions tapped are counted here and sent together
 * when the screen stops.
 */
class LiveDetailViewModel(
    channel: LiveChannelUI?,
    private val liveUseCase: ProfileRepository,
    private val resourceMapper: LiveDetailResourceMapper,
    private val reactionRepository: FormRepository,
    application: Application,
) : AndroidViewModel(application) {
    enum class LiveScreen { HOME, ACCEPT_JESUS, DONATION, ASK_FOR_PRAYER }

    val channel: LiveData<LiveChannelUI?> = MutableLiveData(channel)

    val transmission: LiveData<LiveTransmissionUI?> = MutableLiveData(channel?.transmission)

    /** Work whose outcome the screen reports back through [onWorkSucceeded] and [onWorkFailed]. */
    val workRequest: LiveData<WorkRequest> = MutableLiveData()

    private val _screenEvent = MutableLiveData<Event<LiveScreen>>()
    val screenEvent: LiveData<Event<LiveScreen>> = _screenEvent

    /** Whether this channel still carries the transmission it was opened on (the live home's channels), whatever the others do. */
    val isLive: LiveData<Boolean> = liveData {
        val result = liveUseCase.getLiveHome()
        val onAir = channel?.transmission?.id
        if (result is Result.Success) emit(result.data.channels.any { it.id == channel?.id && onAir != null && it.transmission?.id == onAir })
    }

    /** The reactions' labels with their counts, in the order [LiveDetailResourceMapper.reactionTypes] gives. */
    private val _reactions = MutableLiveData<List<String>>()
    val reactions: LiveData<List<String>> = _reactions

    private var counts = emptyMap<String, Int>()
    private val pending = mutableMapOf<String, Int>()
    private var screen = LiveScreen.HOME

    init {
        navigateTo(LiveScreen.HOME)
        loadReactions()
    }

    fun navigateTo(screen: LiveScreen) {
        this.screen = screen
        _screenEvent.value = Event(screen)
    }

    /** Back leaves the screen from its home, and goes to the home from any other content screen. */
    fun shouldFinish() = screen == LiveScreen.HOME

    fun navigateBack() = navigateTo(LiveScreen.HOME)

    fun react(type: String) {
        pending[type] = (pending[type] ?: 0) + 1
        showReactions()
    }

    fun onScreenStopped() {
        val id = transmission.value?.id ?: return
        if (pending.isEmpty()) return
        val sent = pending.map { (type, count) -> LiveReaction(type, count) }
        pending.clear()
        viewModelScope.launch(NonCancellable) {
            val result = reactionRepository.postLiveReactions(id, sent)
            if (result is Result.Success) setCounts(result.data.reactions) else sent.forEach { react(it.type, it.count) }
        }
    }

    fun onWorkSucceeded(outputData: Data) = loadReactions()

    fun onWorkFailed() = showReactions()

    private fun react(type: String, count: Int) {
        pending[type] = (pending[type] ?: 0) + count
        showReactions()
    }

    private fun loadReactions() {
        val id = transmission.value?.id ?: return
        viewModelScope.launch {
            val result = reactionRepository.retrieveLiveReactions(id)
            if (result is Result.Success) setCounts(result.data.reactions)
        }
    }

    private fun setCounts(reactions: List<LiveReaction>) {
        counts = reactions.associate { it.type to it.count }
        showReactions()
    }

    private fun showReactions() {
        _reactions.value = resourceMapper.reactionTypes.map {
            resourceMapper.reactionLabel(it, (counts[it] ?: 0) + (pending[it] ?: 0))
        }
    }
}
