/*
 * Runs a payment flow inside a bottom-sheet fragment whose state comes from a view model shared
 * with the host activity. A view flipper shows one step at a time (loading options, defining a
 * value, choosing a payment form), and the view model's step LiveData picks which one. Observers
 * connect the view model's LiveData to the UI: the donation options list, the saved credit cards,
 * the installments dropdown, clipboard copies, back navigation and update checks. The credit card
 * form has a BottomSheetBehavior that is detached at setup, reattached and expanded when the form
 * is shown, and hidden when the form closes; a state callback finishes the cleanup once the sheet
 * reaches STATE_HIDDEN. setupBottomSheet runs before observeCreditCardForm in onViewCreated
 * because showing and hiding the sheet do nothing while the behavior field is null.
 */
package br.com.velrerix.presentation.paymentnew.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.CreditCardAdapter
import base.BaseBottomSheetFragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.hideKeyboard
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.live.detail.donation.DonationOptionsAdapter
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.paymentnew.model.PaymentStep
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import br.com.velrerix.databinding.FragmentPaymentBinding
import app.ui.decoration.ItemOffsetDecoration
import presentation.helpers.ClipboardHelper
import presentation.helpers.SnackbarHelper
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import app.ui.model.UiState

class PaymentFragment : BaseBottomSheetFragment() {
    /**
     * Assigned in onCreateView, and every other method reads it, so none of them may run before
     * the view exists.
     */
    private lateinit var binding: FragmentPaymentBinding
    /**
     * Koin's sharedViewModel returns the instance scoped to the host activity, so the payment
     * state outlives this fragment's view.
     */
    private val viewModel: PaymentViewModel by sharedViewModel()
    private var creditCardAdapter: CreditCardAdapter? = null
    /**
     * Holds the credit card LiveData that is being observed, so that a new payment model can
     * detach the old list before it attaches its own.
     */
    private var observedCreditCardList: LiveData<*>? = null
    /**
     * Lazy, so it is built on first use in setupDonationOptionsList; tapping an option forwards it
     * to selectDonationOption.
     */
    private val donationOptionsAdapter by lazy {
        DonationOptionsAdapter {
            viewModel.selectDonationOption(it)
        }
    }
    /**
     * Stays null until setupBottomSheet runs; showBottomSheet and hideBottomSheet return early
     * while it is null.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<out View>? = null
    /**
     * When the card form closes, the callback is removed from the dispatcher and the reference is
     * cleared.
     */
    private var backCallback: OnBackPressedCallback? = null

    /**
     * Registered by hideBottomSheet and reacts only when the sheet reaches STATE_HIDDEN.
     */
    private val bottomSheetCallback = object :
        BottomSheetBehavior.BottomSheetCallback() {
        override fun onStateChanged(bottomSheet: View, newState: Int) {
            if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                // Undoes the Int.MAX_VALUE peek height that showBottomSheet sets.
                BottomSheetBehavior.from(bottomSheet).peekHeight = 0
                hideKeyboard()
                (binding.paymentCoreFragment.paymentCreditCardAddContent.layoutParams as CoordinatorLayout.LayoutParams).apply {
                    this.behavior = (AppBarLayout.ScrollingViewBehavior())
                }
                binding.paymentCoreFragment.paymentCreditCardAddContent.gone()
            }
        }

        override fun onSlide(bottomSheet: View, slideOffset: Float) {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPaymentBinding.inflate(inflater)
        // With the view lifecycle as owner, binding expressions update from LiveData only while
        // the view exists; executePendingBindings then applies the view model at once.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.executePendingBindings()

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Clears the entered amount on every resume, so the field is empty when the user returns
        // to this screen.
        viewModel.amountText.set("")
        binding.executePendingBindings()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        updateOptionsBackground()
        // Sets a first step from the fragment params; observePaymentStep then overrides it with
        // the live step value.
        updateDisplayedStep()
        observePaymentStep()
        observeOnBackPressed()
        observeCopyText()

        setupCreditCardList()
        setupConfirmButton()
        setupBottomSheet()

        updateCoreBackground()
        observeCreditCardForm()
        observeAddCreditCardResponse()

        observeInstallmentOptions()

        setupDonationOptionsList()
        observeDonationOptions()
        observeRequestingUpdate()
    }

    private fun observeDonationOptions() {
        viewModel.donationOptionsLiveData.observe(viewLifecycleOwner) {
            // Processing hides the keyboard, Processed fills the list, a null state closes the
            // screen through a back press, and other states are ignored.
            when (it) {
                is UiState.Processing -> {
                    hideKeyboard()
                }
                is UiState.Processed -> {
                    donationOptionsAdapter.submitList(it.data)
                }
                null -> requireActivity().onBackPressed()
                else -> {}
            }
        }
    }

    private fun observeInstallmentOptions() {
        // Observes only the handler of the payment model present at call time, and nothing if
        // there is none; observePaymentStep calls this again whenever the step becomes
        // CHOOSE_PAYMENT_FORM.
        viewModel.paymentModel.value?.creditCardHandler?.installments?.observe(
            viewLifecycleOwner
        ) {
            val adapter = ArrayAdapter(
                requireContext(),
                R.layout.item_autocomplete_textview_donnation,
                it
            )

            binding.paymentCoreFragment.installmentsInput.apply {
                setAdapter(adapter)
                // Highlights the first installment option in the dropdown list.
                setListSelection(0)
            }
        }
    }

    private fun observeOnBackPressed() {
        viewModel.pendingSubmit.observe(viewLifecycleOwner) {
            // A true value closes the screen; false is ignored.
            if (it) {
                requireActivity().onBackPressed()
            }
        }
    }

    private fun observePaymentStep() {
        viewModel.step.observe(viewLifecycleOwner) { step ->
            binding.stepsFlipper.displayedChild = step.ordinal

            if (step == PaymentStep.CHOOSE_PAYMENT_FORM) {
                hideKeyboard()
                observeInstallmentOptions()
            }
        }
    }

    private fun observeCreditCardForm() {
        // On true the form sheet opens; on false the back callback is dropped first and then the
        // sheet hides.
        viewModel.creditCardForm.observe(viewLifecycleOwner) { showConfirmationBottomSheet ->
            if (showConfirmationBottomSheet) showBottomSheet()
            else {
                backCallback?.remove()
                backCallback = null

                hideBottomSheet()
            }
        }
    }

    private fun observeAddCreditCardResponse() {
        viewModel.creditCardStatus.observe(viewLifecycleOwner) {
            // LOADING hides the keyboard; SUCCESS notifies the view model and empties the card
            // entry view; other statuses are ignored.
            when (it.status) {
                Status.LOADING -> {
                    hideKeyboard()
                }
                Status.SUCCESS -> {
                    viewModel.onCreditCardAdded()
                    binding.paymentCoreFragment.creditCardView.clear()
                }
                else -> {}
            }
        }
    }

    private fun setupCreditCardList() {
        // The adapter's add entry calls onAddCreditCardPressed on the view model.
        creditCardAdapter = CreditCardAdapter(
            requireContext(),
            viewModel::onAddCreditCardPressed
        )

        binding.paymentCoreFragment.creditCardList.apply {
            this.layoutManager =
                LinearLayoutManager(
                    context,
                    RecyclerView.VERTICAL,
                    false
                )

            this.adapter = creditCardAdapter
        }
        // The saved cards of the current payment model go to the list.
        viewModel.paymentModel.observe(viewLifecycleOwner) { model ->
            observedCreditCardList?.removeObservers(viewLifecycleOwner)
            // Stored so the next payment model can detach this list; a null model or handler
            // leaves nothing observed.
            observedCreditCardList = model?.creditCardHandler?.creditCardList
            model?.creditCardHandler?.creditCardList?.observe(viewLifecycleOwner) { creditCardAdapter?.submitList(it) }
        }
    }

    private fun updateDisplayedStep() {
        // Checked in order: if loading and define-value are both true, the loading step wins.
        when {
            viewModel.paymentFragmentParams.isLoadingOptions() ->
                binding.stepsFlipper.displayedChild = PaymentStep.LOAD_OPTIONS.ordinal
            viewModel.paymentFragmentParams.isDefineValueStep() ->
                binding.stepsFlipper.displayedChild = PaymentStep.DEFINE_VALUE.ordinal
            else -> binding.stepsFlipper.displayedChild = PaymentStep.CHOOSE_PAYMENT_FORM.ordinal
        }
    }

    private fun updateOptionsBackground() {
        // Card-view mode gets the surface drawable; any other mode gets the background drawable.
        binding.paymentOptions.optionsContent.background =
            if (viewModel.paymentFragmentParams.isCardView()) ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_rounded_corners_surface
            )
            else ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_rounded_corners_background
            )
    }

    private fun setupDonationOptionsList() {
        // The large padding dimension, converted to pixels, is passed as the decoration's second
        // argument.
        val dimensionOffset =
            resources.getDimensionPixelSize(R.dimen.padding_or_margin_large)

        binding.paymentDefineValue.donationOptionsList.apply {
            addItemDecoration(ItemOffsetDecoration(0, dimensionOffset))
            adapter = donationOptionsAdapter
            // Turned off so that the list scrolls with its parent and not on its own.
            isNestedScrollingEnabled = false
        }
    }

    /**
     * Each update-check outcome here shows its own snackbar message on the fragment's root view.
     */
    private val updateListener = object : NewsAdapter {
        override fun onUpdateNotAllowed() {
            SnackbarHelper.showRes(
                requireContext(),
                binding.root,
                R.string.app_update_not_allowed
            )
        }

        override fun onUpdateNotAvailable() {
            SnackbarHelper.showRes(
                requireContext(),
                binding.root,
                R.string.app_update_not_available
            )
        }
    }

    /**
     * A true value starts an update check with updateListener; false does nothing.
     */
    private fun observeRequestingUpdate() = with(viewModel) {
        valueConfirmedData.observe(viewLifecycleOwner) {
            if (it) {
                AppUpdateManager(requireActivity(), updateListener).check()
            }
        }
    }

    private fun showBottomSheet() {
        val behavior = bottomSheetBehavior ?: return

        (binding.paymentCoreFragment.paymentCreditCardAddContent.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // Reattaches the behavior that setupBottomSheet cleared or that the hidden-state
            // callback replaced.
            this.behavior = bottomSheetBehavior
        }
        binding.paymentCoreFragment.paymentCreditCardAddContent.visible()

        // Not hideable while it is shown, so the user cannot swipe the form away.
        behavior.isHideable = false

        // An unbounded peek height together with STATE_EXPANDED keeps the sheet fully open.
        behavior.peekHeight = Int.MAX_VALUE
        behavior.state = BottomSheetBehavior.STATE_EXPANDED

        // Uses the options view's height from its last layout pass.
        val paymentOptionHeight = binding.paymentCoreFragment.paymentOptionsContent.measuredHeight

        // Measuring with UNSPECIFIED gives the form's natural height, whatever the parent's
        // limits.
        binding.paymentCoreFragment.paymentCreditCardAddContent.measure(
            View.MeasureSpec.UNSPECIFIED,
            View.MeasureSpec.UNSPECIFIED
        )

        val creditCardFormHeight =
            binding.paymentCoreFragment.paymentCreditCardAddContent.measuredHeight

        // The form is at least as tall as the payment options it covers
        binding.paymentCoreFragment.paymentCreditCardAddContent.layoutParams =
            binding.paymentCoreFragment.paymentCreditCardAddContent.layoutParams.apply {
                // For example, a form of 400 px over 600 px of options becomes 600 px, while a 700
                // px form stays 700 px.
                this.height = creditCardFormHeight.coerceAtLeast(paymentOptionHeight)
            }
        binding.paymentCoreFragment.paymentCreditCardAddContent.requestLayout()
    }

    private fun updateCoreBackground() {
        binding.paymentCoreFragment.paymentCreditCardAddContent.background =
            if (viewModel.paymentFragmentParams.isCardView()) ContextCompat.getDrawable(
                requireContext(),
                R.drawable.bg_rounded_corners_surface
            )
            else ContextCompat.getDrawable(requireContext(), R.drawable.bg_rounded_corners_background)
    }

    private fun hideBottomSheet() {
        val behavior = bottomSheetBehavior ?: return

        // A sheet can only move to STATE_HIDDEN while it is hideable, so hideable is set first.
        behavior.isHideable = true
        behavior.state = BottomSheetBehavior.STATE_HIDDEN
        // The callback finishes the cleanup once the sheet actually reaches STATE_HIDDEN.
        bottomSheetBehavior?.addBottomSheetCallback(bottomSheetCallback)

        binding.paymentCoreFragment.paymentCreditCardAddContent.layoutParams =
            binding.paymentCoreFragment.paymentCreditCardAddContent.layoutParams.apply {
                // Puts back MATCH_PARENT in place of the fixed height that showBottomSheet set.
                this.height = CoordinatorLayout.LayoutParams.MATCH_PARENT
            }
        binding.paymentCoreFragment.paymentCreditCardAddContent.requestLayout()
    }

    private fun setupConfirmButton() {
        binding.paymentCoreFragment.confirmButton.setOnClickListener {
            val creditCard = binding.paymentCoreFragment.creditCardView.getRealCreditCard()

            // If the entry view returns no card, the click does nothing; the outcome of adding a
            // card arrives through creditCardStatus.
            if (creditCard != null) {
                viewModel.addCreditCard(creditCard)
            }
        }
    }

    private fun setupBottomSheet() {
        // BottomSheetBehavior.from needs the sheet behavior to still be on the view's params, so
        // it is read before the next step clears it.
        bottomSheetBehavior =
            BottomSheetBehavior.from(binding.paymentCoreFragment.paymentCreditCardAddContent)
        (binding.paymentCoreFragment.paymentCreditCardAddContent.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // Detaching the behavior leaves the form inert while it is gone, until showBottomSheet
            // reattaches it.
            this.behavior = null
        }
        binding.paymentCoreFragment.paymentCreditCardAddContent.gone()
    }

    private fun observeCopyText() {
        viewModel.donationLabel.observe(viewLifecycleOwner) {
            // Null is skipped, and it is also the value the timer writes back, so clearing the
            // label does not copy again.
            if (it == null) return@observe

            ClipboardHelper.copy(
                requireContext(),
                requireContext().getString(R.string.payment_billet_success_hint_barcode),
                it
            )

            // Clears the copied text after three seconds
            object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {}

                override fun onFinish() {
                    viewModel.donationLabel.value = null
                }
            }.start()
        }
    }

    /**
     * Resets the view model's payment state and closes the form; if setupBottomSheet has not run
     * yet, the hide does nothing.
     */
    fun resetPayment() {
        viewModel.resetPaymentState()
        hideBottomSheet()
    }
}
