/*
 * Runs a two-step donation flow inside a bottom sheet, where a ViewFlipper shows amount entry as
 * child 0 and payment options as child 1. A DonationPaymentType is built from the fragment
 * arguments and passed to a DonationViewModel shared with the host activity. View listeners push
 * the amount, recurrence, recurrence day and installments into that view model. Observers on
 * viewState and sendDonationState pick credit card or billet and show processing, failure or
 * success dialogs. Cards come back through an activity result from AddCreditCardActivity, and
 * onCreateView must inflate the binding before anything else reads it.
 */
package br.com.velrerix.presentation.donation.options.info

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDelegate
import androidx.databinding.DataBindingUtil
import base.BaseBottomSheetFragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.domain.model.donation.DonationType
import br.com.velrerix.models.CreditCard
import br.com.velrerix.presentation.creditcard.AddCreditCardActivity
import br.com.velrerix.presentation.creditcard.CreditCardViewModel
import br.com.velrerix.presentation.donation.DonationCreditCardsAdapter
import br.com.velrerix.presentation.donation.DonationPaymentType
import br.com.velrerix.presentation.donation.PaymentTypeUI
import br.com.velrerix.presentation.donation.options.DonationViewModel
import br.com.velrerix.presentation.donation.options.RecurrencePeriod
import br.com.velrerix.presentation.donation.options.createDonationSuccessDialog
import br.com.velrerix.presentation.donation.options.createPaymentFailedDialog
import br.com.velrerix.presentation.donation.options.createProcessingDialog
import br.com.velrerix.presentation.donation.options.setCPFViewState
import br.com.velrerix.presentation.donation.options.setCreditCardViewState
import br.com.velrerix.presentation.donation.options.setPaymentMethodButtonSelectionState
import br.com.velrerix.presentation.donation.options.setPaymentMethodViewState
import br.com.velrerix.presentation.donation.options.setRecurrenceDayViewState
import br.com.velrerix.presentation.donation.options.setRecurrenceViewState
import br.com.velrerix.presentation.donation.options.setupCreditCardList
import br.com.velrerix.presentation.donation.options.setupInstallmentHints
import br.com.velrerix.presentation.donation.options.showCpfInvalidError
import br.com.velrerix.presentation.donation.options.showCpfRequiredError
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import br.com.velrerix.databinding.FragmentDonationInfoBinding
import dialogs.LoadingDialog
import presentation.helpers.DialogFactory
import helpers.hideKeyboard
import helpers.unmaskMoney
import org.apache.commons.lang.StringUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import br.com.velrerix.presentation.donation.PaymentTypeOptions
import app.ui.model.UiState
import validation.CpfValidator

/**
 * The companion object is empty; arguments are read under the "DONATION_TYPE_ARGUMENT" key in
 * createPaymentType.
 */
class DonationInfoFragment : BaseBottomSheetFragment() {
    companion object

    /**
     * Koin's sharedViewModel scopes both view models to the host activity, so other screens of
     * that activity see the same donation and card state.
     */
    private val donationViewModel: DonationViewModel by sharedViewModel()
    private val creditCardViewModel: CreditCardViewModel by sharedViewModel()

    /**
     * Tracks the one progress or result dialog on screen; observeResults dismisses the old one
     * before assigning a new one.
     */
    private var loadingDialog: LoadingDialog? = null

    private lateinit var binding: FragmentDonationInfoBinding

    /**
     * Built once in onCreateView; setupPaymentOptions later reads it for the installment hints.
     */
    private lateinit var donationPaymentType: DonationPaymentType

    /**
     * Assigned only in setupPaymentOptions, which runs only when the view state reports credit
     * card as available.
     */
    private lateinit var creditCardAdapter: DonationCreditCardsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets AppCompat load vector drawables referenced from resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    @Suppress("DEPRECATION")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // This is null when no Intent came back, and false when the extra is absent.
        val addedCreditCard = data?.getBooleanExtra("PARAM_CREDIT_CARD_ADDED", false)

        // Only results for the request code sent by startAddCreditCard with RESULT_OK are handled;
        // everything is still forwarded to super.
        if (requestCode == 2131 && resultCode == Activity.RESULT_OK) {
            // When the card was already saved, the list is reloaded and the options page is shown;
            // otherwise the returned CreditCard object is added to the view model directly.
            if (addedCreditCard != null && addedCreditCard) {
                creditCardViewModel.reloadCards()
                binding.viewFlipper.displayedChild = 1
            } else {
                val card = data?.getSerializableExtra("PARAM_CREDIT_CARD_RESPONSE") as CreditCard

                creditCardViewModel.addCreditCard(card)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back is overridden so that on the options page it returns to amount entry instead of closing
     * the sheet.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val innerDialog =
            object : BottomSheetDialog(requireContext(), theme) {
                override fun onBackPressed() {
                    val isOptionsVisible = binding.viewFlipper.displayedChild == 1

                    if (isOptionsVisible) {
                        showOptions()
                    } else {
                        super.onBackPressed()
                    }
                }
            }

        // Expansion waits for the show event because the sheet container view exists only once the
        // dialog is shown.
        innerDialog.setOnShowListener {
            expandBottomSheet(it)
        }
        return innerDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is assigned first because every setup and observe call below reads it.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_donation_info, container, false)

        donationPaymentType = createPaymentType()

        binding.viewModel = donationViewModel
        // A lifecycle owner lets data-binding expressions in the layout observe the view model's
        // LiveData.
        binding.lifecycleOwner = this

        setupListeners()
        observeResults()
        observeStates()
        observePaymentOptions()
        // The payment type is handed to the view model only after all observers are registered.
        donationViewModel.setDonationPaymentType(donationPaymentType)

        return binding.root
    }

    /**
     * Finds the Material sheet container by design_bottom_sheet; if it is absent, nothing changes.
     * Setting isHideable false stops a downward drag from dismissing the sheet.
     */
    private fun expandBottomSheet(dialog: DialogInterface) {
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheet =
            bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet)

        bottomSheet?.let {
            BottomSheetBehavior.from(it).apply {
                state = BottomSheetBehavior.STATE_EXPANDED
                skipCollapsed = false
                isHideable = false
            }
        }
    }

    /**
     * Each extension binds one part of the options layout to view model LiveData under
     * viewLifecycleOwner, so those observers stop when the view is destroyed.
     */
    private fun observeStates() {
        binding.paymentOptionsFragment.setRecurrenceViewState(donationViewModel, viewLifecycleOwner)
        binding.paymentOptionsFragment.setRecurrenceDayViewState(donationViewModel, viewLifecycleOwner)
        binding.paymentOptionsFragment.setPaymentMethodViewState(donationViewModel, viewLifecycleOwner)
        binding.paymentOptionsFragment.setPaymentMethodButtonSelectionState(donationViewModel, viewLifecycleOwner)
        binding.paymentOptionsFragment.setCreditCardViewState(donationViewModel, viewLifecycleOwner)
        binding.paymentOptionsFragment.setPaymentMethodViewState(donationViewModel, viewLifecycleOwner)
        binding.paymentOptionsFragment.setCPFViewState(donationViewModel, viewLifecycleOwner)
    }

    private fun setupListeners() {
        binding.paymentOptionsFragment.backButton.setOnClickListener {
            showOptions()
        }

        // Checks run in order: empty text, below 10.0, above 1000000.0. For example, unmasked text
        // "500" gives 5.0 and the too-low error, while "2500" gives 25.0 and moves on to the
        // options page.
        binding.infoValueFragment.continueButton.setOnClickListener {
            when {
                isValueEmpty() -> {
                    InfoValueHelper.showValueRequiredError(binding.infoValueFragment)
                }

                getAmount() < 10.0 -> {
                    InfoValueHelper.showValueTooLowError(binding.infoValueFragment)
                }

                getAmount() > 1000000.0 -> {
                    // The maximum is formatted with Money in the view state's currency, so the
                    // error shows the same currency the user is donating in.
                    val currencyCode = donationViewModel.viewState.value?.currency?.name
                    val currency = Money.currencyFromCode(currencyCode)
                    val maxAmount = Money(1000000.0, currency).toString()

                    InfoValueHelper.showValueTooHighError(binding.infoValueFragment, maxAmount)
                }

                else -> {
                    // Only a valid amount flips to the options page and is stored in the view
                    // model.
                    hideKeyboard(requireActivity(), it)
                    binding.viewFlipper.displayedChild = 1
                    donationViewModel.setAmount(getAmount())
                }
            }
        }

        // Monthly forces credit card as the payment type before setting recurrence. Any other id,
        // including -1 when the group is cleared, sets UNIQUE.
        binding.paymentOptionsFragment.recurrenceRadioGroup.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.monthlyRadioButton -> {
                    donationViewModel.setPaymentType(PaymentTypeUI.CREDIT_CARD)
                    donationViewModel.setRecurrence(RecurrencePeriod.MONTHLY)
                }

                else -> {
                    donationViewModel.setRecurrence(RecurrencePeriod.UNIQUE)
                }
            }
        }

        binding.paymentOptionsFragment.donateButton.setOnClickListener {
            submitPayment()
        }

        // Each button maps to a fixed day of the month (5, 10, 20 or 25); unknown ids are ignored,
        // so the previous day stays set.
        binding.paymentOptionsFragment.recurrenceDayRadioGroup.setOnCheckedChangeListener { radioGroup, checkedId ->
            when (checkedId) {
                R.id.recurrenceFirstDayRadioButton -> {
                    donationViewModel.setRecurrenceDay(5)
                }

                R.id.recurrenceSecondDayRadioButton -> {
                    donationViewModel.setRecurrenceDay(10)
                }

                R.id.recurrenceThirdDayRadioButton -> {
                    donationViewModel.setRecurrenceDay(20)
                }

                R.id.recurrenceFourthDayRadioButton -> {
                    donationViewModel.setRecurrenceDay(25)
                }
            }
        }

        // Dropdown positions start at zero, so position 0 means 1 installment and position 2 means
        // 3.
        binding.paymentOptionsFragment.autoCompleteInstallments.setOnItemClickListener { _, _, position, _ ->
            val numberInstallments = position + 1

            donationViewModel.setInstallments(numberInstallments)
        }
    }

    /**
     * This runs on every viewState emission that has credit card available, and each run replaces
     * creditCardAdapter with a newly built list.
     */
    private fun setupPaymentOptions() {
        binding.paymentOptionsFragment.setupInstallmentHints(donationPaymentType)

        creditCardAdapter =
            binding.paymentOptionsFragment.setupCreditCardList(
                donationViewModel,
                creditCardViewModel,
                requireActivity(),
                viewLifecycleOwner,
            ) { startAddCreditCard() }
    }

    private fun isValueEmpty() = binding.infoValueFragment.valueEditText.text.toString().isEmpty()

    /**
     * Loading is started before observing. Each viewState emission then sets the payment type to
     * CREDIT_CARD when the creditCard option is true, and to BILLET otherwise.
     */
    private fun observePaymentOptions() {
        donationViewModel.loadDonationOptions()
        donationViewModel.loadPaymentMethods()

        donationViewModel.viewState.observe(viewLifecycleOwner) {
            val isCreditCardAvailable = it.paymentOptions.creditCard

            if (isCreditCardAvailable) {
                setupPaymentOptions()
                donationViewModel.setPaymentType(PaymentTypeUI.CREDIT_CARD)
            } else {
                donationViewModel.setPaymentType(PaymentTypeUI.BILLET)
            }
        }
    }

    private fun isCardInputEmpty() = binding.paymentOptionsFragment.cpfInput.text.toString().isEmpty()

    /**
     * The input counts as invalid whenever CpfValidator.isValid returns anything non-null.
     */
    private fun isCardInputInvalid() = CpfValidator().isValid(getCardInputText()) != null

    /**
     * requireArguments throws if the fragment has no arguments. A null currency on the
     * DonationType falls back to Money.defaultCurrency.
     */
    private fun createPaymentType(): DonationPaymentType {
        val donationType = requireArguments().getSerializable("DONATION_TYPE_ARGUMENT") as DonationType
        val paymentOptions =
            PaymentTypeOptions(
                donationType.currency ?: Money.defaultCurrency(),
                donationType.paymentOptions.billet,
                donationType.paymentOptions.billetChecked,
                donationType.paymentOptions.creditCard,
                donationType.paymentOptions.installments,
                donationType.paymentOptions.pixAvailable,
            )

        return DonationPaymentType(
            donationType.id,
            donationType.name,
            paymentOptions,
            donationType.resourceUri,
            donationType.isRecurrenceEnabled,
        )
    }

    /**
     * paymentType must already hold a value, or the !! throws. Under CREDIT_CARD, a selected card
     * leads to requestBilletPayment and no selection clears the adapter's selection. Other types
     * first check the CPF field for required and then for invalid.
     */
    private fun submitPayment() {
        when (donationViewModel.paymentType.value!!) {
            PaymentTypeUI.CREDIT_CARD -> {
                val card = creditCardAdapter.selectedCard

                if (card != null) {
                    requestBilletPayment()
                } else {
                    creditCardAdapter.clearSelection()
                }
            }

            else -> {
                if (isCardInputEmpty()) {
                    binding.paymentOptionsFragment.showCpfRequiredError()
                } else if (isCardInputInvalid()) {
                    binding.paymentOptionsFragment.showCpfInvalidError()
                } else {
                    requestBilletPayment()
                }
            }
        }
    }

    /**
     * Processing, Error and Processed each swap loadingDialog for a new dialog, and other states
     * are ignored. The error dialog gets two callbacks: reset the payment, or retry through
     * submitPayment. Processed also dismisses this bottom sheet and needs userData to be set for
     * the email.
     */
    private fun observeResults() {
        donationViewModel.sendDonationState.observe(viewLifecycleOwner) {
            if (it is UiState.Processing) {
                loadingDialog?.dismiss()
                loadingDialog = binding.paymentOptionsFragment.createProcessingDialog(donationViewModel.paymentType.value!!)
                loadingDialog?.show()
            } else if (it is UiState.Error) {
                loadingDialog?.dismiss()
                loadingDialog =
                    binding.paymentOptionsFragment.createPaymentFailedDialog(
                        donationViewModel.paymentType.value!!,
                        { donationViewModel.resetPayment() },
                        { submitPayment() },
                        it.message,
                    )
                loadingDialog?.show()
            } else if (it is UiState.Processed) {
                dialog?.dismiss()
                loadingDialog?.dismiss()
                loadingDialog =
                    binding.paymentOptionsFragment.createDonationSuccessDialog(
                        it.data,
                        donationViewModel.userData.value!!.email,
                    ) { donationViewModel.resetPayment() }
                loadingDialog?.show()
            }
        }
    }

    /**
     * 2131 is the request code that onActivityResult checks.
     */
    private fun startAddCreditCard() {
        val intent = AddCreditCardActivity.newIntent(requireActivity())

        startActivityForResult(intent, 2131)
    }

    private fun getAmount(): Double {
        val amountText =
            StringUtils.remove(
                unmaskMoney(binding.infoValueFragment.valueEditText.text.toString()),
                "R",
            )

        // The unmasked value is in cents
        return amountText.toDouble() / 100
    }

    private fun requestBilletPayment() {
        // With no user id, a login-required dialog opens with request code 1111. Otherwise only
        // paymentType is read, and the !! throws if it is unset.
        when (donationViewModel.userData.value?.id) {
            null -> {
                DialogFactory.createLoginRequiredDialog(requireActivity(), 1111).show()
            }

            else -> {
                // Only requires a payment type to be selected; no payment is started here
                donationViewModel.paymentType.value!!
            }
        }
    }

    private fun getCardInputText() = binding.paymentOptionsFragment.cpfInput.text.toString()

    /**
     * Used by both the options back button and the dialog's back press to return to amount entry.
     */
    private fun showOptions() {
        binding.viewFlipper.displayedChild = 0
    }
}
