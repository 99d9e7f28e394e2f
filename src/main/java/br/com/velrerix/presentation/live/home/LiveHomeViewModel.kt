/*
 * Loads the live home when created: the channels plus the first page of past transmissions, then
 * further pages on request. loadHome reports its progress through nextState events and fills
 * channels and transmissions. loadTransmissions appends later pages, using the stored pageInfo.
 * Both share the loading flag, so a page request is ignored while the home or another page is
 * loading. Every page is added to loadedTransmissions, and transmissions always receives a copy of
 * the whole list.
 */
package br.com.velrerix.presentation.live.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.presentation.live.ChannelType
import br.com.velrerix.presentation.live.LiveChannelUI
import event.Event
import kotlinx.coroutines.launch
import live.LiveChannel
import live.LiveTransmission
import paging.PageInfo
import paging.PagedList
import paging.hasNextPage
import profile.ProfileRepository
import providers.CreditCardLazyProvider
import resourceproviders.ListProviderWrapper
import resourceproviders.ResourceStringProvider

/**
 * The live home: the channels and the past transmissions, page after page. [nextState] tells the
 * screen how the home is loading; [transmissions] holds every transmission loaded so far.
 */
class LiveHomeViewModel(
    private val cellAndAreaModuleUseCase: ProfileRepository,
    private val cellListUseCase: ProfileRepository,
    private val stringListProvider: CreditCardLazyProvider<ListProviderWrapper>,
    private val stringProvider: CreditCardLazyProvider<ResourceStringProvider>,
    application: Application,
) : AndroidViewModel(application) {
    private val _channels = MutableLiveData<List<LiveChannelUI>>()
    val channels: LiveData<List<LiveChannelUI>> = _channels

    private val _transmissions = MutableLiveData<UiState<List<LiveTransmissionUI>>>()
    val transmissions: LiveData<UiState<List<LiveTransmissionUI>>> = _transmissions

    private val _nextState = MutableLiveData<Event<UiState<Boolean>>>()
    val nextState: LiveData<Event<UiState<Boolean>>> = _nextState

    private val _openChannelEvent = MutableLiveData<Event<LiveChannelUI>>()
    val openChannelEvent: LiveData<Event<LiveChannelUI>> = _openChannelEvent

    /**
     * Posted only when a loaded home has neither channels nor transmissions.
     */
    private val _emptyStateEvent = MutableLiveData<Event<Boolean>>()
    val emptyStateEvent: LiveData<Event<Boolean>> = _emptyStateEvent

    /**
     * Owned by this view model. Only copies reach the LiveData, so later appends never change a
     * list the screen already holds.
     */
    private val loadedTransmissions = mutableListOf<LiveTransmissionUI>()
    /**
     * Null until the home loads. After that it holds the info of the last page loaded, which
     * hasNextPage and the next getTransmissions call both read.
     */
    private var pageInfo: PageInfo? = null
    private var loading = false

    init {
        loadHome()
    }

    fun selectChannel(channel: LiveChannelUI) {
        _openChannelEvent.value = Event(channel)
    }

    fun retry() = loadHome()

    fun isLoading() = loading

    fun hasNextPage() = pageInfo?.hasNextPage() == true

    /** The page after the last one loaded (the first one if none is). */
    fun loadTransmissions() {
        // This stops repeated scroll callbacks from asking for the same page twice while one is on
        // its way.
        if (loading) return
        loading = true
        // The error from a failed page replaces this state, but the rows loaded so far stay in
        // loadedTransmissions for the next success.
        _transmissions.value = UiState.Processing()
        viewModelScope.launch {
            when (val result = cellListUseCase.getTransmissions(pageInfo)) {
                is Result.Success -> addPage(result.data)
                is Result.Error -> _transmissions.value = UiState.Error(errorMessage())
            }
            loading = false
        }
    }

    private fun loadHome() {
        loading = true
        _nextState.value = Event(UiState.Processing())
        viewModelScope.launch {
            when (val result = cellAndAreaModuleUseCase.getLiveHome()) {
                is Result.Success -> {
                    _nextState.value = Event(UiState.Processed(true))
                    val channels = result.data.channels.map { it.toUI() }
                    _channels.value = channels
                    // The list is cleared before the first page, so a retry starts it over instead
                    // of adding to old rows.
                    loadedTransmissions.clear()
                    addPage(result.data.transmissions)
                    // This is checked after addPage, so the empty state shows only when both lists
                    // came back empty.
                    if (channels.isEmpty() && loadedTransmissions.isEmpty()) _emptyStateEvent.value = Event(true)
                }
                is Result.Error -> _nextState.value = Event(UiState.Error(errorMessage()))
            }
            loading = false
        }
    }

    private fun addPage(page: PagedList<LiveTransmission>) {
        // The new page's info replaces the old one; the two are not merged.
        pageInfo = page.pageInfo
        loadedTransmissions.addAll(page.items.map { it.toUI() })
        _transmissions.value = UiState.Processed(loadedTransmissions.toList())
    }

    /**
     * Every failure shows this one string; the message in the result is not used.
     */
    private fun errorMessage() = stringProvider.get().getString(R.string.live_home_error)

    private fun LiveChannel.toUI() =
        LiveChannelUI(id, title, ChannelType.values().firstOrNull { it.key == type }, url, transmission?.toUI())

    private fun LiveTransmission.toUI() = LiveTransmissionUI(id, title, description, image, startedAt, url)
}
