/*
 * Shows the user's event transactions in a paged list and carries out the actions each row's model
 * asks for through TransactionActionListener. onCreate binds the view model to the layout, starts
 * loading, builds the RecyclerView whose scroll listener asks for later pages, and observes the
 * cancel response. A successful cancel relaunches this activity with a flag that shows the success
 * snackbar. Picking a ticket opens an AlertDialog detail when the transaction has exactly one
 * ticket, or EventTicketDialogFragment otherwise, which gets this activity's view model through
 * Koin's sharedViewModel. The copy actions set the model's digitsCopied flag and clear it after
 * three seconds.
 */
package br.com.velrerix.presentation.event.pages.transaction_list

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.decoration.VerticalSpacingDecoration
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseColoredStatusBarActivity
import br.com.velrerix.presentation.event.adapters.BuyerInfoAdapter
import br.com.velrerix.presentation.event.model.BuyerInfoModel
import br.com.velrerix.presentation.event.model.EventTicketModel
import br.com.velrerix.presentation.event.model.EventTransactionListModel
import br.com.velrerix.presentation.model.Status
import colors.ColorResources
import br.com.velrerix.databinding.EventTicketDetailBinding
import br.com.velrerix.databinding.EventTransactionListActivityBinding
import viewbinding.ViewBindingFactory
import dialogs.ConfirmationDialog
import dialogs.LoadingDialog2
import org.koin.androidx.viewmodel.ext.android.viewModel
import paging.hasNextPage
import presentation.helpers.ClipboardHelper
import presentation.helpers.SnackbarHelper
import qrcode.QrCodeGenerator
import br.com.velrerix.presentation.event.pages.calendar.EndlessScrollListener

class EventTransactionListActivity : BaseColoredStatusBarActivity(), TransactionActionListener {
    private val binding: EventTransactionListActivityBinding by ViewBindingFactory.create(R.layout.event_transaction_list_activity)
    private val viewModel: EventTransactionListViewModel by viewModel()
    private var adapter: EventTransactionAdapter? = null
    /**
     * Built in onCreate before the cancel response is observed, because that observer shows and
     * cancels it.
     */
    private lateinit var cancelLoadingDialog: LoadingDialog2

    /**
     * Getters read the color again on each use; showTicketDetail passes both to the QR code
     * generator.
     */
    private val blackColor get() = ColorResources.getColor(baseContext, R.color.solid_black)
    private val whiteColor get() = ColorResources.getColor(baseContext, R.color.white)

    companion object Launcher {
        private const val CANCELED_MESSAGE = "br.com.velrerix.presentation.event.pages.transaction_list.eventTransactionListActivity.canceled_message"
        private const val EVENT_TICKET_DETAIL_FRAGMENT_TAG = "EVENT_TICKET_DETAIL_FRAGMENT_TAG"

        // The flag goes into the intent extras, and showCanceledMessage reads it when the new
        // activity is created.
        fun start(activity: Activity, canceledMessage: Boolean = false) {
            val intent = Intent(activity, EventTransactionListActivity::class.java)
            intent.putExtra(CANCELED_MESSAGE, canceledMessage)

            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        // The layout's progress and messages follow the view model's list state, so loading can
        // start before the RecyclerView is set up.
        viewModel.loadTransactions()

        setupToolbar()

        setupTicketList()
        // This must stay before observeCancelTransactionResponse, since the observer calls show
        // and cancel on the lateinit dialog.
        createCancelLoadingDialog()

        observeCancelTransactionResponse()

        showCanceledMessage()
    }

    override fun onResume() {
        super.onResume()

        trackScreenView()
    }

    private fun observeCancelTransactionResponse() {
        viewModel.cancelTransactionResponse.observe(this) {
            when (it.status) {
                Status.LOADING -> cancelLoadingDialog.show()
                Status.SUCCESS -> {
                    cancelLoadingDialog.cancel()
                    // Instead of updating rows in place, the activity starts a fresh copy of
                    // itself with the canceled flag and finishes, so the list loads again from the
                    // first page and the new instance shows the success snackbar.
                    start(this, true)
                    finish()
                }

                Status.ERROR -> {
                    cancelLoadingDialog.cancel()
                    SnackbarHelper.showResWithCallback(baseContext, binding.root, R.string.event_transaction_item_cancel_error)
                }

                else -> {}
            }
        }
    }

    private fun openTicketDetail(eventTransactionModel: EventTransactionListModel) {
        showTicketDetail(eventTransactionModel)
    }

    private fun trackScreenView() {
        val tracker = AnalyticsTracker().apply {
            setParam("screen_name", "event_ticket_list")
        }

        tracker.trackEvent(this, "screen_view")
    }

    private fun createCancelLoadingDialog() {
        cancelLoadingDialog = LoadingDialog2.Builder(this)
            .cancelable(false)
            .title(R.string.event_transaction_item_cancel_dialog_title, R.string.event_transaction_item_cancel_dialog_subtitle)
            .build()
    }

    private fun setupTicketList() {
        adapter = EventTransactionAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)

        // Each emission replaces every item in the adapter with the whole list, or with an empty
        // list when data is null.
        viewModel.transactions.observe(this) { adapter?.setItems(it.data.orEmpty()) }

        with(binding.transactionList.recyclerView) {
            layoutManager = linearLayoutManager
            adapter = this@EventTransactionListActivity.adapter
            addOnScrollListener(object : EndlessScrollListener(linearLayoutManager) {
                override fun onLoadMore(
                    page: Int,
                    totalItemsCount: Int
                ) {
                    // The footer is shown and the next page requested only while pageInfo reports
                    // one more page.
                    if (viewModel.pageInfo.hasNextPage()) {
                        this@EventTransactionListActivity.adapter?.showLoading()

                        viewModel.loadNextPage()
                    }
                }
            })
        }
    }

    private fun setupToolbar() {
        binding.toolbarDefault.toolbar.apply {
            setupToolbar(this)

            this@EventTransactionListActivity.title = getString(R.string.event_ticket_list_toolbar_title)
        }
    }

    private fun showCanceledMessage() {
        // The default is false, so a launch without the extra shows no snackbar.
        if (intent.getBooleanExtra(CANCELED_MESSAGE, false))
            SnackbarHelper.showResWithCallback(baseContext, binding.root, R.string.event_transaction_item_cancel_success)
    }

    override fun showCancelTransactionDialog(eventTransactionModel: EventTransactionListModel) {
        ConfirmationDialog.Builder(this)
            .cancelable(true)
            .title(R.string.event_transaction_item_cancel_transaction_dialog_title, R.string.event_transaction_item_cancel_transaction_dialog_subtitle)
            .positiveButton(getString(R.string.event_transaction_item_cancel_transaction_dialog_confirm)) { dialog, _ ->
                dialog.dismiss()

                // The dialog closes at once; the outcome arrives later through
                // cancelTransactionResponse, observed in onCreate.
                viewModel.cancelTransaction(eventTransactionModel.entity)
            }
            .negativeButton(getString(R.string.event_transaction_item_cancel_transaction_dialog_deny)) { dialog, _ -> dialog.dismiss() }
            .build()
            .show()
    }

    override fun showTicketDetail(eventTransactionModel: EventTransactionListModel) {
        // Each call inflates a new binding and builds a new dialog; the layout reads
        // eventTransactionModel through data binding, with this activity as lifecycle owner.
        val binding = EventTicketDetailBinding.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(this)
        dialog.setView(binding.root)

        binding.model = eventTransactionModel
        binding.lifecycleOwner = this

        with(binding.buyerInfoList) {
            addItemDecoration(VerticalSpacingDecoration(0, 12))
            layoutManager = LinearLayoutManager(this@EventTransactionListActivity.binding.root.context, RecyclerView.VERTICAL, false)
            adapter = BuyerInfoAdapter()
        }
        val buyerInfoAdapter = binding.buyerInfoList.adapter as BuyerInfoAdapter

        // The buyer list, its observer and the retry hook are set up only when the model has a
        // selected ticket; without one the list stays empty.
        if (eventTransactionModel.selectedTicket != null) {
            val eventTicketModel = EventTicketModel(eventTransactionModel.selectedTicket!!)
            eventTransactionModel.selectedTicketModel.value = eventTicketModel

            // The response data is untyped: anything that is not a list becomes an empty list, and
            // any element that is not a BuyerInfoModel is dropped.
            eventTicketModel.buyerInfoListResponse.observe(this) { response ->
                buyerInfoAdapter.setItems((response.data as? List<*>).orEmpty().filterIsInstance<BuyerInfoModel>())
            }
            // The observer is bound to the activity's lifecycle, not the dialog's, so it is
            // removed on dismiss to stop updates reaching a closed dialog's adapter.
            dialog.setOnDismissListener { eventTicketModel.buyerInfoListResponse.removeObservers(this) }
            viewModel.updateTicket(eventTicketModel)
            // Lets the layout retry the buyer info request through the view model.
            eventTransactionModel.retryLoadingBuyerInfoList = viewModel::loadBuyerInfoList
        }

        val foreground = whiteColor
        val background = blackColor
        // When code is null, no QR code is drawn and the image stays as the layout defines it.
        eventTransactionModel.code.let { code ->
            if (code != null) {
                val qrCodeBitmap = QrCodeGenerator.encode(code)
                    .size(512, 512)
                    .colors(background, foreground)
                    .toBitmap()

                binding.qrCode.setImageBitmap(qrCodeBitmap)
            }
        }

        val dialogBuild = dialog.create()
        // The model keeps this dismiss callback so the layout's close button can close the dialog;
        // EventTicketDialogFragment sets the same field to its own dismiss.
        eventTransactionModel.closeDialog = { dialogBuild.dismiss() }

        dialogBuild.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialogBuild.show()
    }

    override fun copyBilletDigits(eventTransactionModel: EventTransactionListModel) {
        // The label is the billet barcode hint string. digitsCopied is set true now and back to
        // false when the 3000 ms timer finishes; the 1000 ms ticks do nothing. Each copy starts
        // its own timer, so an earlier timer can clear the flag sooner than three seconds after a
        // later copy.
        ClipboardHelper.copy(baseContext, getString(R.string.payment_billet_success_hint_barcode), eventTransactionModel.billetDigitsRaw)
        eventTransactionModel.digitsCopied.postValue(true)

        // Resets the copied flag after three seconds
        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                eventTransactionModel.digitsCopied.postValue(false)
            }
        }.start()
    }

    override fun handleTicketSelection(eventTransactionModel: EventTransactionListModel) {
        // For example, a ticketList of size 1 opens the detail directly at position 0, while sizes
        // 0 or 2 and a null list all go to the paged fragment dialog.
        val canDirectlyOpenTicketDetail = (eventTransactionModel.ticketList.value?.size ?: 0) == 1

        if (canDirectlyOpenTicketDetail) {
            eventTransactionModel.selectedTicketPos = 0
            openTicketDetail(eventTransactionModel)
        } else
            EventTicketDialogFragment.create(eventTransactionModel).show(supportFragmentManager, EVENT_TICKET_DETAIL_FRAGMENT_TAG)
    }

    override fun copyPixDigits(eventTransactionModel: EventTransactionListModel) {
        // This works like copyBilletDigits, but it copies pixDigits with the Pix hint label.
        ClipboardHelper.copy(baseContext, getString(R.string.payment_pix_success_hint_copy_barcode_full_string), eventTransactionModel.pixDigits)
        eventTransactionModel.digitsCopied.postValue(true)

        object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}

            override fun onFinish() {
                eventTransactionModel.digitsCopied.postValue(false)
            }
        }.start()
    }
}
