/*
 * Holds the user's ticket purchases for the list screen, one page at a time. loadTransactions
 * starts again from offset 0; loadNextPage asks from pageInfo's next offset and appends to what is
 * loaded. Cancellation and buyer-information loads report through their own LiveData. updateTicket
 * must run before loadBuyerInfoList can do anything, since that load reads the stored ticket.
 */
package br.com.velrerix.presentation.event.pages.transaction_list

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.model.Response2
import br.com.velrerix.common.model.Result
import br.com.velrerix.presentation.event.model.BuyerInfoModel
import br.com.velrerix.presentation.event.model.EventTicketModel
import evententity.TransactionEntity
import events.EventAttendanceUseCase
import events.EventFilterUseCase
import events.EventSubscriptionUseCase
import kotlinx.coroutines.launch
import paging.PageInfo
import paging.nextPage

/**
 * The user's ticket purchases, a page at a time ([transactions] holds every page loaded so far),
 * their cancellation, and the buyer information of the ticket opened in the detail.
 */
class EventTransactionListViewModel(
    private val eventSubscriptionUseCase: EventSubscriptionUseCase,
    private val eventFilterUseCase: EventFilterUseCase,
    private val eventAttendanceUseCase: EventAttendanceUseCase,
) : ViewModel() {
    val transactions = MutableLiveData<Response2<List<TransactionEntity>>>(Response2.idle())
    val cancelTransactionResponse = MutableLiveData<Response2<Unit>>(Response2.idle())
    /**
     * Replaced by the server's page info after each successful load; nextPage on it gives the next
     * offset.
     */
    var pageInfo = PageInfo(PAGE_SIZE.toLong(), null, 0, 0)
        private set
    private var ticket: EventTicketModel? = null

    fun loadTransactions() = load(0, emptyList())

    /**
     * Appends to the list currently held, so it must follow a successful loadTransactions to
     * continue that list.
     */
    fun loadNextPage() = load(pageInfo.nextPage().toInt(), transactions.value?.data.orEmpty())

    private fun load(offset: Int, loaded: List<TransactionEntity>) {
        // Only a first page shows loading, so the rows already shown stay while a later page
        // loads.
        if (offset == 0) transactions.value = Response2.loading()
        viewModelScope.launch {
            when (val result = eventSubscriptionUseCase.execute(offset, PAGE_SIZE)) {
                is Result.Success -> {
                    val page = result.data
                    page?.let { pageInfo = it.pageInfo }
                    // Null entries in the page are dropped before appending to the earlier pages.
                    val all = loaded + page?.items.orEmpty().filterNotNull()
                    // An empty result across all pages is EMPTY rather than a success with no
                    // rows.
                    transactions.value = if (all.isEmpty()) Response2.empty() else Response2.success(all)
                }
                is Result.Error -> transactions.value = Response2.error(result.error ?: IllegalStateException(result.message))
            }
        }
    }

    /**
     * The result goes to cancelTransactionResponse only; the list is not reloaded here.
     */
    fun cancelTransaction(transaction: TransactionEntity) {
        cancelTransactionResponse.value = Response2.loading()
        viewModelScope.launch {
            cancelTransactionResponse.value = when (val result = eventAttendanceUseCase.execute(transaction.id)) {
                is Result.Success -> Response2.success(Unit)
                is Result.Error -> Response2.error(result.error ?: IllegalStateException(result.message))
            }
        }
    }

    /** The ticket whose buyer information [loadBuyerInfoList] loads. */
    fun updateTicket(ticket: EventTicketModel) {
        this.ticket = ticket
        loadBuyerInfoList()
    }

    fun loadBuyerInfoList() {
        // Nothing happens before updateTicket, or for a ticket without a code.
        val ticket = ticket ?: return
        val code = ticket.code ?: return
        ticket.buyerInfoListResponse.value = Response2.loading()
        viewModelScope.launch {
            // The answer is written into the ticket's own LiveData, and only buyer entries that
            // pass isValid are kept.
            ticket.buyerInfoListResponse.value = when (val result = eventFilterUseCase.execute(code)) {
                is Result.Success -> Response2.success(result.data.map { BuyerInfoModel(it, null) }.filter { it.isValid() })
                is Result.Error -> Response2.error(result.error ?: IllegalStateException(result.message))
            }
        }
    }

    private companion object {
        /**
         * Both the size each request asks for and the page size pageInfo starts with.
         */
        const val PAGE_SIZE = 15
    }
}
