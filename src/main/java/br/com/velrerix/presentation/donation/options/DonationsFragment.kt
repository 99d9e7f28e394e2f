/*
 * Shows the donation types as a horizontal highlights row and a two-column grid, and opens a
 * shared payment bottom sheet when one is picked. When the sheet publishes payment details on the
 * activity-scoped PaymentViewModel, the fragment runs a SafetyNet reCAPTCHA check, then starts a
 * billet, pix or credit-card donation on DonationViewModel. The outcome returns through
 * sendDonationState, which is copied into cardActionStatus, and that observer picks the
 * processing, success, blocked-user or failure dialog. currentDialog holds the dialog on screen,
 * and each status branch dismisses it before putting up the next one.
 */
package br.com.velrerix.presentation.donation.options

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import base.BaseBottomSheetFragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.domain.model.paymentnew.PaymentErrorThrowable
import br.com.velrerix.presentation.donation.DonationSuccessUI
import br.com.velrerix.presentation.donation.bankaccount.BankAccountActivity
import br.com.velrerix.presentation.donation.report.DonationReportTabsActivity
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.payment.FlagUI
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragment
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import br.com.velrerix.presentation.user.widgets.unlock.BlockedUserComponent
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.safetynet.SafetyNet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import br.com.velrerix.databinding.FragmentDonationsBinding
import app.ui.decoration.EdgeSpaceDecoration
import decoration.GridSpacingDecoration
import decoration.SpaceDecoration
import dialogs.BilletSuccessDialog
import dialogs.LoadingDialog
import dialogs.LoadingDialog2
import dialogs.MessageDialog
import dialogs.PixSuccessDialog
import presentation.helpers.DialogFactory
import presentation.helpers.SnackbarHelper
import presentation.helpers.SnackbarUtils
import kotlinx.coroutines.launch
import navigation.UnlockLoginNavigator
import navigation.UnlockSignupNavigator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import payment.PaymentRequest
import share.ShareContent
import presentation.helpers.ShareHelper
import app.ui.model.Response2
import app.ui.model.UiState
import app.creditcard.ui.PaymentUi
import br.com.velrerix.domain.model.payment.Flag

/**
 * The binding helpers called here, such as showContent, showLoadingState and showShortcutList, are
 * not declared in this class.
 */
open class DonationsFragment : BaseBottomSheetFragment() {
    /**
     * Every setup method reads this lateinit field, so onCreateView or setBinding must assign it
     * before onViewCreated runs, or the first access throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentDonationsBinding

    /** The home's donations tab (HomeProDonationFragment) inflates its own layout and hands the included options here. */
    fun setBinding(binding: FragmentDonationsBinding) {
        this.binding = binding
    }

    /**
     * Set just before processDonation and cleared in the SUCCESS and ERROR branches of the
     * cardActionStatus observer, or when processDonation finds no user id.
     */
    private var donationInProgress = false

    /**
     * Koin's viewModel scopes this one to the fragment. The two sharedViewModel properties are
     * scoped to the activity, so the PaymentFragment sheet and this fragment read and write the
     * same paymentInfo, cardActionStatus and userData.
     */
    private val donationOptionsViewModel: DonationOptionsViewModel by viewModel()

    internal val donationViewModel: DonationViewModel by sharedViewModel()

    internal lateinit var blockedUserComponent: BlockedUserComponent

    internal val paymentViewModel: PaymentViewModel by sharedViewModel()

    /**
     * Created on the first selection and then kept, so later selections reset and show the same
     * PaymentFragment instead of building a new one.
     */
    private var paymentSheet: BottomSheetDialogFragment? = null

    /**
     * Holds the one dialog this fragment tracks. The LOADING, SUCCESS and ERROR branches replace
     * it, and donationResults dismisses it.
     */
    internal var currentDialog: LoadingDialog? = null

    /**
     * Set to true when the credit-card success dialog starts a share, and set back to false when
     * shareResponse reports SUCCESS.
     */
    private var shouldShareDonation = false

    private val onOptionSelectedListener by lazy {
        DonationOptionsAdapter.DonationActionListener { donationOptionsViewModel.share(it) }
    }

    private val onDonationTypeSelectedListener by lazy {
        DonationOptionsAdapter.DonationActionListener { showPaymentSheet(it) }
    }

    /**
     * The grid adapter gets two callbacks. One opens the payment sheet for the tapped type. The
     * other asks the options view model to share it, and the result arrives through shareResponse.
     */
    private var donationTypeGridAdapter = DonationOptionsAdapter(onDonationTypeSelectedListener, onOptionSelectedListener)

    private var shortcutAdapter = DonationHighlightAdapter { showPaymentSheet(it) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are never called, and the
        // "my donations" entry that opens DonationReportTabsActivity would not appear.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_donation, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout is inflated with attachToRoot set to false, so the returned root is left for
        // the container to attach.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_donations, container, false)
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.menu_my_donations -> {
                DonationReportTabsActivity.start(requireActivity())
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the report, bank account or login screens logs
        // another screen_view.
        trackScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // blockedUserComponent is lateinit and read in the ERROR branch of the cardActionStatus
        // observer. It is assigned here, before the view reaches STARTED, which is when LiveData
        // begins delivering values.
        setupClickListeners()
        setupObservers()
        setupViews()
        setupUnlockUserComponent()
        bindCompletePaymentInput()
        bindSendDonation()
        observeShareResponse()
    }

    override fun showLoadedState() {
        showContent(binding)
    }

    private fun trackScreenView() {
        val tracker = AnalyticsTracker()
        tracker.putParam("screen_name", "donation_home")
        tracker.logEvent(requireContext(), "screen_view")
    }

    private fun setupClickListeners() {
        // Retry calls the same load as setupViews, so the screen observer goes through LOADING
        // again.
        binding.layoutError.btnRetry.setOnClickListener { donationOptionsViewModel.retrieveDonationTypes() }
        binding.btnBankAccount.setOnClickListener {
            BankAccountActivity.start(requireActivity(), donationOptionsViewModel.bankAccountKeys())
        }
    }

    private fun setupDonationTypeList() {
        // Two spans with vertical scrolling turned off, so the grid never scrolls on its own. The
        // same span count of 2 goes to GridSpacingDecoration, and the two values must match.
        val gridLayoutManager = object : GridLayoutManager(requireContext(), 2) {
            override fun canScrollVertically() = false
        }
        binding.rvDonationTypes.layoutManager = gridLayoutManager
        binding.rvDonationTypes.addItemDecoration(
            GridSpacingDecoration(
                2,
                this.resources.getDimension(R.dimen.padding_or_margin_micro).toInt(),
                false
            )
        )
        binding.rvDonationTypes.adapter = donationTypeGridAdapter
        // Declares that adapter changes never resize the RecyclerView itself.
        binding.rvDonationTypes.setHasFixedSize(true)
    }

    private fun setupPaymentMethodList() {
        binding.rvHighlights.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvHighlights.adapter = shortcutAdapter
        // getDimension returns pixels as a Float, and toInt cuts off the fraction. The edge
        // spacing uses the micro dimension and the spacing between items uses the medium one.
        binding.rvHighlights.addItemDecoration(EdgeSpaceDecoration(this.resources.getDimension(R.dimen.padding_or_margin_micro).toInt(), false))
        binding.rvHighlights.addItemDecoration(SpaceDecoration(this.resources.getDimension(R.dimen.padding_or_margin_medium).toInt(), 0))
        binding.rvHighlights.setHasFixedSize(true)
    }

    private fun setupObservers() {
        // options() fills the lists, while screen() switches between loading, content, error and
        // empty states. The two are observed separately.
        donationOptionsViewModel.options().observe(
            viewLifecycleOwner
        ) {
            renderOptionsState(it)
        }

        donationOptionsViewModel.screen().observe(
            viewLifecycleOwner
        ) {
            when (it) {
                ScreenState.LOADING -> showLoadingState(binding)
                ScreenState.LOADED -> showLoadedState()
                ScreenState.HTTP_ERROR -> showErrorState(binding, getString(R.string.donation_type_error_options))
                ScreenState.NETWORK_ERROR -> showErrorState(binding, getString(R.string.donation_type_error_options_internet))
                ScreenState.EMPTY -> showEmptyState(binding)
                else -> {}
            }
        }
    }

    private fun setupUnlockUserComponent() {
        // Login and signup navigation, plus donationViewModel::retryDonation, are passed in as
        // callbacks that the blocked-user dialog can call.
        blockedUserComponent = BlockedUserComponent(
            requireContext(),
            requireActivity(),
            UnlockLoginNavigator(requireActivity())::navigate,
            UnlockSignupNavigator(requireActivity())::navigate,
            donationViewModel::retryDonation
        )
    }

    private fun setupViews() {
        // The load starts before the adapters are attached. Results only arrive through the
        // observers once the view is STARTED, so this order does not lose data.
        donationOptionsViewModel.retrieveDonationTypes()
        setupDonationTypeList()
        setupPaymentMethodList()
    }

    private fun renderOptionsState(uiData: DonationOptionsState) {
        // takeIf gives null for an empty list, and the elvis then hides the row. also returns the
        // non-null list, so a non-empty list never reaches the hide branch. For example, zero
        // highlight types hide the row, and one type fills the adapter and shows it.
        uiData.highlightTypes.takeIf { it.isNotEmpty() }?.also {
            shortcutAdapter.addDonationTypes(it)
            showShortcutList(binding)
        } ?: hideShortcutList(binding)

        uiData.donationTypes.takeIf { it.isNotEmpty() }?.also {
            donationTypeGridAdapter.addDonationTypes(it)
            showDonationTypeList(binding)
        } ?: hideDonationTypeList(binding)

        // The highlight area follows the hasHighlight flag, not whether highlightTypes is empty.
        if (uiData.hasHighlight) {
            showHighlight(binding)
        } else {
            hideHighlight(binding)
        }
    }

    private fun observeShareResponse() {
        donationOptionsViewModel.shareResponse.observe(viewLifecycleOwner) {
            // Only SUCCESS and ERROR are handled. On SUCCESS, data must be a ShareContent or the
            // cast throws, and a null name or URL is passed on as empty text.
            if (it.status == Status.SUCCESS) {
                val content = it.data as ShareContent
                // Both the success dialog's share button and a grid option share through the
                // system's chooser.
                ShareHelper.share(requireContext(), content.contentName.orEmpty(), content.shareUrl.orEmpty(), getString(R.string.share_action))
                shouldShareDonation = false
            } else if (it.status == Status.ERROR) {
                SnackbarHelper.showRes(requireContext(), binding.root, R.string.share_error)
            }
        }
    }

    private fun showPaymentSheet(donationType: DonationType) {
        // The type is stored on the shared view model before the sheet opens, so PaymentFragment
        // reads the selected type when it opens.
        paymentViewModel.setDonationType(donationType)
        if (paymentSheet == null) {
            paymentSheet = PaymentFragment()
        } else {
            (paymentSheet as? PaymentFragment)?.resetPayment()
        }
        // Showing a fragment that is already added to the manager throws IllegalStateException. A
        // reused sheet that is still attached is therefore only reset, not shown again.
        if (!childFragmentManager.fragments.contains(paymentSheet)) {
            paymentSheet?.show(childFragmentManager, null)
        }
    }

    private fun bindCompletePaymentInput() {
        // A null paymentInfo is ignored. The captcha step also needs the selected type's
        // resourceUri, and without it nothing starts and no progress is shown.
        paymentViewModel.paymentInfo.observe(viewLifecycleOwner) { paymentRequest ->
            paymentRequest?.also {
                paymentViewModel.paymentFragmentParams.donationTypeData.value?.resourceUri?.also { resourceUri ->
                    verifyCaptchaThenDonate(paymentRequest, resourceUri)
                }
            }
        }
    }

    private fun bindSendDonation() {
        paymentViewModel.cardActionStatus.observe(viewLifecycleOwner) { cardAction ->
            when (cardAction.status) {
                Status.LOADING -> {
                    // buildProcessingDialog returns null when paymentInfo is empty, and then no
                    // processing dialog appears.
                    currentDialog = buildProcessingDialog()
                    currentDialog?.show()
                }
                Status.EMPTY_RESPONSE -> {
                    currentDialog?.dismiss()
                }
                Status.SUCCESS -> {
                    donationInProgress = false

                    currentDialog?.dismiss()
                    // data must be the DonationSuccessUI that sendDonationState placed here. Once
                    // the success dialog is shown, the sheet is dismissed, and closing the dialog
                    // later resets the sheet's payment form.
                    val successUi = cardAction.data as DonationSuccessUI
                    currentDialog = buildSuccessDialog(successUi, donationViewModel.userData.value!!.email) {
                        (paymentSheet as? PaymentFragment)?.resetPayment()
                    }
                    currentDialog?.show()
                    paymentSheet?.dismiss()
                }
                Status.ERROR -> {
                    donationInProgress = false

                    val user = donationViewModel.userData.value
                    // The blocked-user dialog needs a loaded user for the tertiary group id and
                    // name. Without one, even a blocking error falls through to the generic
                    // failure dialog.
                    if (blockedUserComponent.isBlockingError(cardAction.error) && user != null) {
                        currentDialog?.dismiss()
                        currentDialog = blockedUserComponent.createBlockedDialog(
                            user.tertiaryGroup?.id,
                            user.tertiaryGroup?.name
                        )
                        currentDialog?.show()
                    } else {
                        currentDialog?.dismiss()
                        // With no paymentInfo, the method is empty text, so buildFailureDialog
                        // falls through to the credit-card title and message.
                        val paymentMethod = paymentViewModel.paymentInfo.value?.method.orEmpty()
                        currentDialog = buildFailureDialog(
                            paymentMethod,
                            { paymentSheet?.dismiss() },
                            { (paymentSheet as? PaymentFragment)?.resetPayment() },
                            cardAction.error?.message
                        )
                        currentDialog?.show()
                    }
                }
                else -> {}
            }
        }

        // Response from ViewModel
        donationViewModel.sendDonationState.observe(viewLifecycleOwner) { sendDonationUI ->
            when (sendDonationUI) {
                is UiState.Processing -> {
                    // This observer copies the donation view model's state into cardActionStatus,
                    // so the status observer above is the only place that shows result dialogs.
                    paymentViewModel.cardActionStatus.value = Response2.loading()
                }
                is UiState.Processed -> {
                    paymentViewModel.cardActionStatus.value = Response2.success(sendDonationUI.data)
                    paymentViewModel.hideProgress()
                }
                is UiState.Error -> {
                    // info is forwarded only when it is an Int. For example, an Int 403 is passed
                    // on, while a String info becomes null.
                    paymentViewModel.cardActionStatus.value = Response2.error(
                        PaymentErrorThrowable(
                            sendDonationUI.message,
                            if (sendDonationUI.info is Int) sendDonationUI.info else null
                        )
                    )
                    paymentViewModel.hideProgress()
                }
                else -> {}
            }
        }

        // The collection runs in the view's lifecycle scope, so it stops when the view is
        // destroyed. Each result emitted dismisses the tracked dialog.
        viewLifecycleOwner.lifecycleScope.launch {
            donationViewModel.donationResults.collect {
                currentDialog?.dismiss()
            }
        }
    }

    private fun verifyCaptchaThenDonate(paymentRequest: PaymentRequest, resourceUri: String) {
        // All three listeners are registered with the activity, so the Tasks API removes them when
        // the activity stops. Every path except a non-empty token hides the progress indicator.
        SafetyNet.getClient(requireActivity()).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
            .addOnSuccessListener(requireActivity()) { response ->
                if (!response.tokenResult.isNullOrEmpty()) {
                    paymentViewModel.showProgress()
                    // Only one donation request may run at a time. The flag is set here and
                    // cleared when cardActionStatus reports SUCCESS or ERROR, or when no user id
                    // is loaded, so a second captcha success before then starts nothing.
                    if (!donationInProgress) {
                        donationInProgress = true
                        processDonation(paymentRequest, resourceUri, response.tokenResult)
                    }
                } else {
                    paymentViewModel.hideProgress()
                }
            }
            .addOnCanceledListener(requireActivity()) {
                paymentViewModel.hideProgress()
            }
            .addOnFailureListener(requireActivity()) {
                paymentViewModel.hideProgress()
                // Status is fully qualified here because the imported Status is the app's own
                // response status. A timeout gets a different message from every other failure.
                if (it is ApiException && it.status == com.google.android.gms.common.api.Status.RESULT_TIMEOUT) {
                    SnackbarUtils.showMessage(requireActivity(), R.string.payment_captcha_reproved)
                } else {
                    SnackbarUtils.showMessage(requireActivity(), R.string.payment_captcha_error)
                }
            }
    }

    private fun processDonation(paymentRequest: PaymentRequest, resourceUri: String, captchaToken: String) {
        // A donation only starts when a user id is loaded. Otherwise the in-progress flag and the
        // progress indicator are cleared and a login dialog is shown.
        donationViewModel.userData.value?.id?.also {
            // Only the exact strings "billet" and "pix" pick those flows. Any other method,
            // including null, is handled as a credit card.
            if (paymentRequest.method == "billet") {
                donationViewModel.processBilletPayment(paymentRequest, resourceUri, captchaToken)
            } else if (paymentRequest.method == "pix") {
                donationViewModel.processPixPayment(paymentRequest, resourceUri, captchaToken)
            } else {
                // The expiry is turned into MM/YY. A month of 3 becomes "03", and a missing month
                // becomes "00". A four-digit year keeps its last two digits, so 1234 becomes "34",
                // while a two-digit year stays as it is. Month 3 with year 1234 therefore gives
                // "03/34".
                val numberOfMonth = paymentRequest.expirationMonth?.toString() ?: "00"
                val paddedNumberOfMonth = if (numberOfMonth.length == 1) "0$numberOfMonth" else numberOfMonth
                val numberOfYear = paymentRequest.expirationYear?.toString() ?: "00"
                val shortYear = if (numberOfYear.length == 4) numberOfYear.substring(2, 4) else numberOfYear
                // The card brand comes from Flag.of on the card number and is mapped to FlagUI by
                // enum name. FlagUI.valueOf throws IllegalArgumentException if it has no entry
                // with that name.
                donationViewModel.processCreditCardPayment(
                    PaymentUi(
                        id = 0,
                        name = paymentRequest.cardHolder.orEmpty(),
                        number = paymentRequest.cardNumber.orEmpty(),
                        expirationDate = "$paddedNumberOfMonth/$shortYear",
                        cvv = "",
                        flag = FlagUI.valueOf(Flag.of(paymentRequest.cardNumber.orEmpty()).name)
                    ),
                    paymentRequest,
                    resourceUri,
                    captchaToken
                )
            }
        } ?: run {
            donationInProgress = false
            paymentViewModel.hideProgress()
            DialogFactory.createLoginRequiredDialog(requireActivity(), 1111).show()
        }
    }

    private fun buildFailureDialog(
        paymentMethod: String,
        onClose: () -> Unit,
        onTryAgain: () -> Unit,
        message: String?
    ): MessageDialog {
        val context = requireContext()
        // The failure dialog cannot be cancelled. Its close button runs onClose, which dismisses
        // the sheet. Its primary button first dismisses the dialog and then runs onTryAgain, which
        // resets the sheet so the user can pay again.
        val builder = MessageDialog.Builder(context)
            .setCancelable(false)
            .setShowCloseButton(true)
            .setOnCloseListener { onClose.invoke() }
            .setPrimaryButton(context.getString(R.string.label_try_again)) { dialog, _ ->
                dialog.dismiss()
                onTryAgain.invoke()
            }

        // The title comes from the method. A non-null error message replaces the default body
        // text, and only a null message falls back to the method's string resource.
        if (paymentMethod == "billet") {
            builder.setContent(
                context.getString(R.string.payment_billet_failed_title),
                message ?: context.getString(R.string.payment_billet_failed_msg)
            )
        } else if (paymentMethod == "pix") {
            builder.setContent(
                context.getString(R.string.payment_pix_failed_title),
                message ?: context.getString(R.string.payment_pix_failed_msg)
            )
        } else {
            builder.setContent(
                context.getString(R.string.payment_credit_card_failed_title),
                message ?: context.getString(R.string.payment_credit_card_failed_msg)
            )
        }
        return builder.build()
    }

    private fun buildProcessingDialog(): LoadingDialog2? {
        // Returns null when no paymentInfo is loaded, so the LOADING branch can end up with no
        // dialog.
        val paymentRequest = paymentViewModel.paymentInfo.value ?: return null
        val builder = LoadingDialog2.Builder(requireContext())
            .setCancelable(false)
        when {
            paymentRequest.method == "billet" -> {
                builder.setResTexts(R.string.payment_processing, R.string.payment_processing_billet)
                    .setIcon(R.drawable.ic_loading_billet)
            }
            paymentRequest.method == "pix" -> {
                builder.setResTexts(R.string.payment_processing, R.string.payment_processing_pix)
                    .setIcon(R.drawable.ic_loading_billet)
            }
            else -> {
                builder.setResTexts(R.string.payment_processing, R.string.payment_processing_card)
                    .setIcon(R.drawable.ic_loading_credit_card)
            }
        }
        return builder.build()
    }

    private fun buildSuccessDialog(
        successUi: DonationSuccessUI,
        userMail: String,
        onDismiss: () -> Unit
    ): LoadingDialog {
        val context = requireContext()
        // isBillet is checked before isPix, so a result with both flags set gets the billet
        // dialog. The billet dialog shows the user's email. The credit-card dialog adds a share
        // button, which acts only when the shared view model holds a donation type.
        val dialog: LoadingDialog = if (successUi.isBillet) {
            BilletSuccessDialog.Builder(context)
                .setAmount(successUi.amount)
                .setMethod(userMail)
                .build()
        } else if (successUi.isPix) {
            PixSuccessDialog.Builder(context)
                .setAmount(successUi.amount)
                .build()
        } else {
            MessageDialog.Builder(context)
                .setContent(
                    context.getString(R.string.payment_credit_card_success_title),
                    context.getString(R.string.payment_credit_card_success_msg)
                )
                .setShowCloseButton(true)
                .setPrimaryButton(getString(R.string.share_action)) { _, _ ->
                    paymentViewModel.donationType?.also {
                        shouldShareDonation = true
                        donationOptionsViewModel.share(it)
                    }
                }.build()
        }
        // The dismiss listener is attached to all three dialog kinds, so closing any success
        // dialog runs onDismiss and resets the payment sheet.
        dialog.setOnDismissListener { onDismiss.invoke() }
        return dialog
    }

    companion object {
        /**
         * The arguments Bundle is attached empty.
         */
        fun newInstance(): Fragment {
            val bundle = Bundle()
            val fragment = DonationsFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
