/*
 * Keeps a date-filtered, paged list of kid check-outs and submits check-outs for the kids the user
 * selects. Each operation reports progress through its own StateFlow of UiState, which goes
 * Processing, then Processed or Error, while the Compose state CheckoutUI holds the loaded rows,
 * the selection map, the paging offset and total, and the result cards. The first page loads in
 * init, and loadMoreCheckouts continues from the stored offset while canLoadMore is true. A
 * check-out reads the selection through getSelectedCheckouts to build both the request payload and
 * the cards shown afterward.
 */
package br.com.velrerix.presentation.kids.screens.check_out

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.model.kids.KidCheckout
import br.com.velrerix.domain.usecase.kids.CheckoutKidsUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsCheckoutsUseCase
import br.com.velrerix.presentation.kids.screens.qr_code.ui.KidCardUI
import app.kids.checkout.CheckoutUI
import app.kids.CheckoutItem
import app.kids.CheckoutResult
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import paging.PagedList
import app.ui.model.UiState

class KidsCheckoutViewModel(
    private val getKidsCheckoutListUseCase: GetKidsCheckoutsUseCase,
    private val createCheckoutUseCase: CheckoutKidsUseCase,
) : ViewModel() {

    /**
     * Tracks only the initial page load; its Processed value carries that page's items, not the
     * accumulated list.
     */
    private val _checkoutListState = MutableStateFlow<UiState<List<KidCheckout>>>(UiState.Idle())
    val checkoutListFlow: StateFlow<UiState<List<KidCheckout>>> = _checkoutListState.asStateFlow()

    /**
     * Tracks each later page load separately, so a failed load-more leaves the initial-load state
     * untouched.
     */
    private val _loadMoreState = MutableStateFlow<UiState<PagedList<KidCheckout>>>(UiState.Idle())
    val loadMoreFlow: StateFlow<UiState<PagedList<KidCheckout>>> = _loadMoreState.asStateFlow()

    private val _createCheckoutState = MutableStateFlow<UiState<CheckoutResult>>(UiState.Idle())
    val createCheckoutFlow: StateFlow<UiState<CheckoutResult>> = _createCheckoutState.asStateFlow()

    /**
     * The single source for screen data; both load paths append to its checkouts and advance its
     * offset.
     */
    private val _uiState = mutableStateOf(CheckoutUI())
    val uiStateFlow: State<CheckoutUI> = _uiState

    init {
        loadCheckoutList()
    }

    /**
     * Returning to Idle stops a collector from reacting again to an earlier Processed or Error.
     */
    fun resetCreateCheckoutState() {
        viewModelScope.launch {
            _createCheckoutState.emit(UiState.Idle())
        }
    }

    fun setCheckoutSelected(id: Int?, checked: Boolean) {
        // Writes into the map of the current CheckoutUI without replacing _uiState.value. A
        // check-out without an id can't be chosen.
        _uiState.value.selectedCheckouts[id ?: return] = checked
    }

    fun createCheckout() {
        // Both are computed before the coroutine starts, so selection changes made during the
        // request alter neither what is sent nor which cards appear.
        val checkoutPayload = buildCheckoutPayloadList()
        val checkedOutKids = getSelectedCheckouts()
        viewModelScope.launch {
            createCheckoutUseCase.execute(checkoutPayload)
                .onStart { _createCheckoutState.emit(UiState.Processing()) }
                .catch { _createCheckoutState.emit(UiState.Error(it.message.orEmpty())) }
                .collect { it ->
                    _uiState.value = _uiState.value.copy(
                        cardsUI = checkedOutKids.map {
                            // Cards are built from the selection captured together with the
                            // payload.
                            KidCardUI(
                                name = it.child?.fullName,
                                photoUrl = it.child?.photo,
                                startDate = it.classroom?.startDate,
                                endDate = it.classroom?.endDate,
                                classRoom = it.classroom?.title,
                                kidUri = it.child?.resourceUri,
                                reservationUri = it.classroom?.resourceUri,
                            )
                        },
                    )
                    // The cards are written before Processed is emitted, so a collector reacting
                    // to Processed already sees them in uiStateFlow.
                    _createCheckoutState.emit(UiState.Processed(it))
                }
        }
    }

    /**
     * A check-out with no entry in the map counts as unselected, as does one whose id is null
     * unless null was stored.
     */
    private fun getSelectedCheckouts(): List<KidCheckout> = _uiState.value.checkouts.filter {
        _uiState.value.selectedCheckouts[it.id] ?: false
    }

    private fun getCurrentDate(): String =
        LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd")).orEmpty()

    /**
     * A missing classroom or child becomes an empty id string instead of dropping the item.
     */
    private fun buildCheckoutPayloadList(): List<CheckoutItem> {
        return getSelectedCheckouts().map {
            CheckoutItem(
                reservationId = it.classroom?.resourceUri.orEmpty(),
                kidId = it.child?.resourceUri.orEmpty(),
            )
        }
    }

    /**
     * With a total of 40 and 15 per page, this is true at 15 and 30 loaded rows and false at 40.
     */
    fun canLoadMore(): Boolean {
        return _uiState.value.checkouts.size < _uiState.value.checkoutsTotalCount
    }

    /**
     * Runs only from init, when checkouts is empty and the offset is zero, so the append leaves
     * just the first page.
     */
    private fun loadCheckoutList() {
        viewModelScope.launch {
            // onStart emits Processing before the request starts; catch handles errors from the
            // flow above it, and filterNotNull drops null pages before collect.
            getKidsCheckoutListUseCase.execute(
                limit = 15,
                offset = 0,
                date = getCurrentDate(),
            )
                .filterNotNull()
                .onStart { _checkoutListState.emit(UiState.Processing()) }
                .catch { _checkoutListState.emit(UiState.Error(it.message.orEmpty())) }
                .collect { it ->
                    _uiState.value = _uiState.value.copy(
                        checkouts = uiStateFlow.value.checkouts + it.items,
                        checkoutListOffset = uiStateFlow.value.checkoutListOffset + it.items.size,
                        checkoutsTotalCount = it.pageInfo.totalCount.toInt(),
                    )
                    _checkoutListState.emit(UiState.Processed(it.items))
                }
        }
    }

    /**
     * The offset equals the number of rows loaded so far, so the request resumes where the
     * previous page ended, for example offset 15 after the first page.
     */
    fun loadMoreCheckouts() {
        viewModelScope.launch {
            getKidsCheckoutListUseCase.execute(
                limit = 15,
                offset = uiStateFlow.value.checkoutListOffset,
                date = getCurrentDate(),
            )
                .filterNotNull()
                .onStart { _loadMoreState.emit(UiState.Processing()) }
                .catch { _loadMoreState.emit(UiState.Error(it.message.orEmpty())) }
                .collect { it ->
                    _uiState.value = _uiState.value.copy(
                        checkouts = uiStateFlow.value.checkouts + it.items,
                        checkoutListOffset = uiStateFlow.value.checkoutListOffset + it.items.size,
                        checkoutsTotalCount = it.pageInfo.totalCount.toInt(),
                    )
                    // Unlike the initial load, this emits the whole PagedList, including its page
                    // info.
                    _loadMoreState.emit(UiState.Processed(it))
                }
        }
    }
}
