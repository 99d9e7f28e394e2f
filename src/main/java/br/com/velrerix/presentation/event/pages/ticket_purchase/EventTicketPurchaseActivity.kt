/*
 * Runs a three-page ticket checkout for an event. Pages sit in a pager that the user cannot swipe
 * and that is mirrored by a stepper, and page changes come from navigation events emitted by the
 * ticket view model. When the buy option fires, the payment view model confirms the total; its
 * payment info then passes a reCAPTCHA check and goes to buyTicket, whose loading, success and
 * error states drive the dialogs here. Success ends the activity with result 98 or 99 through one
 * of three completion dialogs, while a blocked-user error opens the unlock flow instead, and that
 * flow reports back through a separate state flow.
 */
package br.com.velrerix.presentation.event.pages.ticket_purchase

import analytics.AnalyticsEvent
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import viewbinding.ViewBindingFactory
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseColoredStatusBarActivity
import br.com.velrerix.presentation.event.model.EventTransactionModel
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.paymentnew.fragments.PaymentRequest
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import br.com.velrerix.presentation.user.widgets.unlock.BlockedUserComponent
import analytics.events.BeginCheckoutEvent
import br.com.velrerix.databinding.DialogBilletSuccessBinding
import br.com.velrerix.databinding.EventTicketPurchaseActivityBinding
import dialogs.BlockedUserDialog
import dialogs.ConfirmationDialog
import dialogs.LoadingDialog2
import dialogs.TicketTypeEntity
import presentation.helpers.SnackbarHelper
import helpers.copyToClipboard
import br.com.velrerix.presentation.helpers.hideKeyboard
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import paymentsource.PaymentDataSource
import com.google.android.gms.safetynet.SafetyNet
import app.analytics.events.AdvanceTicketStepEvent
import app.analytics.events.BackTicketStepEvent
import app.analytics.events.ExitTicketCheckoutEvent
import app.ui.model.UiState
import unlock.UnlockErrorAction
import unlock.UnlockSuccessAction

class EventTicketPurchaseActivity : BaseColoredStatusBarActivity() {

    /**
     * Created by the factory from the layout; onCreate gives it the view model and this activity
     * as lifecycle owner so layout expressions can observe LiveData.
     */
    val binding: EventTicketPurchaseActivityBinding by ViewBindingFactory.create(R.layout.event_ticket_purchase_activity)
    private var pagerAdapter: TicketPagerAdapter? = null
    /**
     * Assigned in setupLoadingDialog, after the buy-ticket observer that uses it is registered;
     * that observer only receives values once the activity is started, so the field is set by
     * then.
     */
    private lateinit var loadingDialog: LoadingDialog2
    private lateinit var blockedUserComponent: BlockedUserComponent

    /**
     * At most one unlock dialog is kept here; each new unlock state dismisses it before a
     * replacement is created.
     */
    private var unlockDialog: BlockedUserDialog? = null

    val viewModel: EventTicketPurchaseViewModel by viewModel()
    /**
     * Built lazily with values read at first access: the current eventPurchase paymentData, which
     * may be null, and a PaymentRequest wrapping a PaymentDataSource over the ticket view model.
     * onCreate touches it early, so those values are the ones present at that moment.
     */
    private val paymentViewModel: PaymentViewModel by viewModel {
        parametersOf(
            viewModel.eventPurchase.value?.paymentData,
            PaymentRequest(PaymentDataSource(viewModel))
        )
    }

    /**
     * Each tracker is created on first use and then reused for the activity's lifetime.
     */
    private var analytics: BeginCheckoutEvent? = null
    private var backwardTracker: BackTicketStepEvent? = null
    private var forwardTracker: AdvanceTicketStepEvent? = null
    private var backPressTracker: ExitTicketCheckoutEvent? = null

    /**
     * Example: with page 2 showing, tapping index 0 moves both pager and stepper to 0, while
     * tapping 2 does nothing, so moving forward is left to the view model's navigation events.
     */
    private fun onStepClicked(step: Int) {
        // Only steps already passed can be reopened from the stepper
        if (step < binding.viewPager.currentItem) {
            binding.viewPager.currentItem = step
            binding.stepView.go(step, true)
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarDefault.toolbar)
        title = getString(R.string.event_ticket_purchase_toolbar_title)
    }

    private fun setupLoadingDialog() {
        loadingDialog = LoadingDialog2.Builder(this)
            .setCancelable(false)
            .setTexts(
                R.string.event_ticket_purchase_send_buying_ticket_request_title,
                R.string.event_ticket_purchase_send_buying_ticket_request_subtitle
            )
            .build()
    }

    private fun setupViewPager() {
        pagerAdapter = TicketPagerAdapter(supportFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        // With paging turned off on this pager, page changes here come from code that sets
        // currentItem, in goToStep and onStepClicked.
        binding.viewPager.setPagingEnabled(false)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

            // Keeps the stepper in sync with every selection and reports the move with 1-based
            // numbers. For example, going from index 0 to 1 records step 1 to step 2.
            override fun onPageSelected(position: Int) {
                binding.stepView.go(position, true)

                val previous = binding.viewPager.previousItem

                // A position equal to previous is counted as a backward move.
                if (position > previous) {
                    if (forwardTracker == null) {
                        forwardTracker = AdvanceTicketStepEvent(baseContext)
                    }

                    forwardTracker?.trackStepChange(previous + 1, position + 1)
                } else {
                    if (backwardTracker == null) {
                        backwardTracker = BackTicketStepEvent(baseContext)
                    }

                    backwardTracker?.trackStepChange(previous + 1, position + 1)
                }
            }
        })
    }

    /**
     * Labels are in display order; the index the stepper's click listener reports is used directly
     * as a pager index.
     */
    private fun setupSteps() {
        val steps = mutableListOf<String>()

        steps.add(getString(R.string.event_ticket_purchase_step_1))
        steps.add(getString(R.string.event_ticket_purchase_step_2))
        steps.add(getString(R.string.event_ticket_purchase_step_3))

        binding.stepView.setSteps(steps)
        binding.stepView.setOnStepClickListener { onStepClicked(it) }
    }

    /**
     * The component gets callbacks rather than owning the logic: the success and error actions,
     * and viewModel.unlockUser, which triggers the request whose states arrive through
     * unlockState.
     */
    private fun setupUnlockUserComponent() {
        val unlockSuccess = UnlockSuccessAction(this)
        val unlockError = UnlockErrorAction(this)

        blockedUserComponent = BlockedUserComponent(
            this@EventTicketPurchaseActivity,
            this,
            unlockSuccess::execute,
            unlockError::execute,
            viewModel::unlockUser
        )
    }

    /**
     * Falls back to the generic purchase error when the message is null, empty or only whitespace.
     */
    private fun showErrorSnackbar(message: String?) {
        val snapbarMsg = if (message.isNullOrBlank()) getString(R.string.event_ticket_purchase_buy_ticket_error) else message
        SnackbarHelper.showText(baseContext, binding.root, snapbarMsg)
    }

    /**
     * Picks the completion dialog. A billet payment shows the barcode dialog; otherwise a pending
     * payment shows a dialog with the entity's message, or an empty string when it has none;
     * anything else shows the card success dialog.
     */
    private fun handleTransaction(data: Any?) {
        val transaction = data as? EventTransactionModel

        if (transaction?.payment?.isBillet == true) {
            showBilletSuccessDialog(transaction)
        } else {
            if (transaction!!.payment.isPending) {
                showPaymentDialog(transaction.entity.message ?: "")
            } else {
                showCardSuccessDialog()
            }
        }
    }

    /**
     * LOADING shows the non-cancelable loading dialog, and every other status cancels it before
     * doing its own work.
     */
    private fun observeBuyTicket() {
        viewModel.buyTicketResponse
            .observe(this) { resource ->
                when (resource.status) {
                    Status.LOADING -> {
                        loadingDialog.show()
                    }
                    Status.SUCCESS -> {
                        loadingDialog.cancel()

                        handleTransaction(resource.data)
                        // Cleared only after the transaction has been handled, so the payment view
                        // model sees the purchase as in progress until a dialog is up.
                        paymentViewModel.paymentInProgress.value = false
                    }
                    Status.ERROR -> {
                        loadingDialog.cancel()

                        val user = viewModel.user.value

                        // Only a blocked-user error with a loaded user opens the unlock dialog,
                        // using the user's tertiary group id and name. The early return skips both
                        // the snackbar and the paymentInProgress reset.
                        if (blockedUserComponent.isBlockedError(resource.error) && user != null) {
                            blockedUserComponent.createBlockedDialog(
                                user.tertiaryGroup?.id,
                                user.tertiaryGroup?.name
                            ).show()

                            return@observe
                        }

                        showErrorSnackbar(resource.error?.message)
                        paymentViewModel.paymentInProgress.value = false
                    }
                    else -> {
                        loadingDialog.cancel()
                    }
                }
            }
    }

    /**
     * The three page options behave the same way. Each pushes the current total into the payment
     * view model as a Double, or null when no total exists, then moves to the page index carried
     * in event.data, which must be an Int, and hides the keyboard.
     */
    private fun observeNavigation() {
        viewModel.navigation
            .observe(this) { event ->
                when (event.option) {
                    EventTicketPurchaseNavigationOptions.SELECT_TICKETS_FRAGMENT -> {
                        paymentViewModel.applyIntermediaryValue(viewModel.totalTicketsPrice.value?.amount?.toDouble(), false)

                        goToStep(event.data as Int)
                        hideKeyboard()
                    }
                    EventTicketPurchaseNavigationOptions.INFORMATION_FRAGMENT -> {
                        paymentViewModel.applyIntermediaryValue(viewModel.totalTicketsPrice.value?.amount?.toDouble(), false)

                        goToStep(event.data as Int)
                        hideKeyboard()
                    }
                    EventTicketPurchaseNavigationOptions.PAYMENT_FRAGMENT -> {
                        paymentViewModel.applyIntermediaryValue(viewModel.totalTicketsPrice.value?.amount?.toDouble(), false)

                        goToStep(event.data as Int)
                        hideKeyboard()
                    }
                    // Goes through finishWithResult(false), which calls the base back handling
                    // directly, so the exit tracker in onBackPressed is not fired on this path.
                    EventTicketPurchaseNavigationOptions.BACK -> finishWithResult(false)
                    // While progressVisibleData is true, a purchase is refused with a snackbar and
                    // nothing is sent to the payment view model.
                    EventTicketPurchaseNavigationOptions.BUY_TICKETS -> if (paymentViewModel.progressVisibleData.value == true) {
                        SnackbarHelper.showRes(baseContext, binding.root, R.string.event_ticket_purchase_tickets_not_possible_while_adding_card)
                    } else {
                        paymentViewModel.confirmMoney(viewModel.totalTicketsPrice.value)
                    }
                    EventTicketPurchaseNavigationOptions.VALIDATION_ERROR -> {
                        // Only the two validation throwables get a message; any other value,
                        // including null, is ignored.
                        val error = event.data as? Throwable

                        when (error) {
                            is EventTicketPurchaseViewModel.NoTicketsAddedThrowable -> SnackbarHelper.showRes(
                                baseContext,
                                binding.root,
                                R.string.event_ticket_purchase_no_ticket_selected
                            )
                            is EventTicketPurchaseViewModel.MissingTicketsInfo -> SnackbarHelper.showRes(
                                baseContext,
                                binding.root,
                                R.string.event_ticket_purchase_tickets_not_correctly_filled
                            )
                            else -> Unit
                        }
                    }
                    else -> Unit
                }
            }
    }

    /** The sheet's confirmed payment goes with the purchase once the captcha passes. */
    private fun observePaymentInfo() {
        paymentViewModel.paymentInfo.observe(this) { request ->
            request ?: return@observe
            // Reset to null before use, so the same request is not bought again when LiveData
            // redelivers its latest value to this observer; the null it then delivers is dropped
            // by the elvis check above.
            paymentViewModel.paymentInfo.value = null
            // The success listener is tied to this activity, so it is removed if the activity
            // stops before verification finishes. A missing token result is sent as an empty
            // string.
            SafetyNet.getClient(this).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
                .addOnSuccessListener(this) { response -> viewModel.buyTicket(request, response.tokenResult.orEmpty()) }
        }
    }

    private fun observePaymentModel() {
        paymentViewModel.paymentModel.observe(this) { }

        viewModel.totalTicketsPrice
            .observe(this) { money -> }
    }

    private fun goToStep(index: Int) {
        binding.viewPager.currentItem = index
        binding.stepView.go(index, true)
    }

    /**
     * Examples: (true, true) sets 98 and finishes, (true, false) sets 99 and finishes, and (false,
     * false) falls to the base class back handling without setting a result here.
     */
    private fun finishWithResult(success: Boolean, navigateToMyTickets: Boolean = false) {
        if (success || navigateToMyTickets) {
            // 98 when the user chose to go on to the tickets, 99 for any other completed purchase
            if (navigateToMyTickets) {
                setResult(98)
            } else {
                setResult(99)
            }

            finish()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Records the 1-based page being left; for example, backing out from index 1 tracks step 2.
     */
    override fun onBackPressed() {
        if (backPressTracker == null) {
            backPressTracker = ExitTicketCheckoutEvent(this)
        }

        backPressTracker?.trackStep(binding.viewPager.currentItem + 1)

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Creates the payment view model before the pages need it
        paymentViewModel

        // Lets the layout bind to the ticket view model and observe its LiveData with this
        // activity's lifecycle.
        binding.setViewModel(viewModel)
        binding.setLifecycleOwner(this)

        setupToolbar()
        setupViewPager()
        setupSteps()
        observeNavigation()
        observeBuyTicket()
        observePaymentInfo()
        observePaymentModel()
        setupLoadingDialog()
        setupUnlockUserComponent()
        // Called after setupUnlockUserComponent because lifecycleScope starts the collection at
        // once, and the first state may already need blockedUserComponent.
        observeUnlockUserResponse()

        observeBeginCheckout()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Passes the result to every fragment in the support fragment manager before the default
        // handling runs.
        supportFragmentManager.fragments.forEach { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * The collection lasts until the activity is destroyed, not only while it is visible. The else
     * branch only skips that one value, so the current dialog stays up and collecting continues.
     */
    private fun observeUnlockUserResponse() {
        lifecycleScope.launch {
            viewModel.unlockState
                .collect {
                    when (it) {
                        is UiState.Processing -> {
                            unlockDialog?.dismiss()
                            unlockDialog = blockedUserComponent.createProcessingDialog()
                            unlockDialog?.show()
                        }
                        is UiState.Processed -> {
                            unlockDialog?.dismiss()
                            unlockDialog = blockedUserComponent.createProcessedDialog()
                            unlockDialog?.show()
                        }
                        is UiState.Error -> {
                            unlockDialog?.dismiss()
                            unlockDialog = blockedUserComponent.createErrorDialog()
                            unlockDialog?.show()
                        }
                        else -> return@collect
                    }
                }
        }
    }

    /**
     * Wires the billet dialog through the transaction model the binding holds. closeDialog
     * dismisses it and finishes with 99, and copyCode puts billetDigitsRaw on the clipboard under
     * the barcode label and sets digitsCopied to true.
     */
    private fun showBilletSuccessDialog(transaction: EventTransactionModel) {
        val dialogBilletBinding = DialogBilletSuccessBinding.inflate(layoutInflater)
        val builder = AlertDialog.Builder(this)
        builder.setView(dialogBilletBinding.root)

        dialogBilletBinding.setModel(transaction)
        dialogBilletBinding.setLifecycleOwner(this)

        val dialog = builder.create()

        transaction.closeDialog = {
            dialog.dismiss()
            finishWithResult(true)
        }

        transaction.copyCode = {
            copyToClipboard(
                baseContext,
                getString(R.string.payment_billet_success_hint_barcode),
                transaction.billetDigitsRaw
            )
            transaction.digitsCopied.value = true

            object : Thread() {
                override fun run() {}
            }.start()
        }

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    /**
     * The dialog cannot be cancelled, so the user must pick a button: positive ends with result 98
     * and negative with 99.
     */
    private fun showCardSuccessDialog() {
        val builder = ConfirmationDialog.Builder(this)
            .setCancelable(false)

        builder.setTexts(
            R.string.event_ticket_purchase_buy_ticket_success_title,
            R.string.event_ticket_purchase_buy_ticket_success_subtitle
        )
            .setPositiveButton(getString(R.string.event_ticket_purchase_buy_ticket_success_positive_button)) { dialog, _ ->
                dialog.dismiss()
                finishWithResult(true, true)
                finish()
            }
            .setNegativeButton(getString(R.string.event_ticket_purchase_buy_ticket_success_negative_button)) { dialog, _ ->
                dialog.dismiss()
                finishWithResult(true)
            }

        val dialog = builder.build()
        dialog.show()
    }

    private fun showPaymentDialog(message: String) {
        val dialog = TicketTypeEntity.Builder(this, true).setMessage(message).build()

        // Any dismissal, whether by button, back or outside touch, finishes the activity with
        // result 99.
        dialog.setOnDismissListener {
            dialog.dismiss()
            finishWithResult(true)
        }

        dialog.show()
    }

    /**
     * Logs begin-checkout again on every non-null eventPurchase value. The currency is the name
     * from the first ticket type's price, or an empty string when any link in that chain is
     * missing.
     */
    private fun observeBeginCheckout() {
        viewModel.eventPurchase.observe(this) { model ->
            model?.let {
                if (analytics == null) {
                    analytics = BeginCheckoutEvent(this)
                }

                analytics?.logBeginCheckout(null, model.ticketTypes?.firstOrNull()?.price?.currency?.name.orEmpty(), emptyList())
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, so returning from the captcha or another screen records another
        // screen view.
        trackScreenView()
    }

    private fun trackScreenView() {
        val event = AnalyticsEvent(this, "screen_view")
        event.parameter("screen_name", "event_ticket_purchase")
        event.fire()
    }

    companion object {
        /**
         * The caller receives 98 or 99 through onActivityResult under this request code, which
         * defaults to 100.
         */
        fun launchForResult(activity: Activity, requestCode: Int = 100) {
            activity.startActivityForResult(Intent(activity, EventTicketPurchaseActivity::class.java), requestCode)
        }
    }
}
