/*
 * Shows the donation types during a live and carries a chosen one through payment to a sent
 * donation. A tap on a type sets it on the shared PaymentViewModel, resets that model's state and
 * opens a PaymentFragment sheet as a child fragment. The fragment then watches paymentInfo. When a
 * request and the type's resource URI are both present, a reCAPTCHA check runs, and its token goes
 * with the request to LiveDetailDonationViewModel.donate. The donation state then drives the
 * sheet's progress. On success it closes the sheet, resets the payment and shows a dialog that
 * matches the payment method.
 */
package br.com.velrerix.presentation.live.detail.donation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.LiveDetailDonationBinding
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragment
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import com.google.android.gms.safetynet.SafetyNet
import dialogs.BilletSuccessDialog
import dialogs.MessageDialog
import dialogs.PixSuccessDialog
import session.SessionManager

/**
 * Donating during a live: the donation types; one chosen opens the donations area's payment sheet
 * on the payment view model the live screen holds; the payment it confirms is sent as the donation, after the
 * reCAPTCHA check the donations screen makes too.
 */
class LiveDetailDonationFragment : Fragment() {
    private val viewModel: LiveDetailDonationViewModel by viewModel()
    /**
     * Koin's sharedViewModel takes this from the activity, not this fragment, so it outlives the
     * fragment and holds the payment state across sheets.
     */
    private val paymentViewModel: PaymentViewModel by sharedViewModel()
    private lateinit var binding: LiveDetailDonationBinding

    /**
     * The adapter is built with the fragment, before any view exists. Its click lambda only reads
     * viewModel when a row is tapped, so the Koin lookup happens on the first tap.
     */
    private val adapter = DonationOptionsAdapter { option ->
        paymentViewModel.setDonationType(viewModel.donationType(option))
        // The sheet starts anew on the step its parameters give with a type set: the amount.
        paymentViewModel.resetPaymentState()
        // The sheet gets no tag. It is found again for dismissal by its type among the child
        // fragments.
        PaymentFragment().show(childFragmentManager, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveDetailDonationBinding.inflate(inflater, container, false)
        binding.liveDetailDonationList.layoutManager = LinearLayoutManager(inflater.context)
        binding.liveDetailDonationList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loading and error views are set on their own for each state. The list changes only on
        // Processed, so an error keeps the options already shown.
        viewModel.options.observe(viewLifecycleOwner) { state ->
            binding.liveDetailDonationLoading.visibility = if (state is UiState.Processing) View.VISIBLE else View.GONE
            binding.liveDetailDonationError.visibility = if (state is UiState.Error) View.VISIBLE else View.GONE
            if (state is UiState.Processed) adapter.submitList(state.data)
        }
        // A tap on the error view reloads. loadOptions posts Processing first, which hides the
        // error again.
        binding.liveDetailDonationError.setOnClickListener { viewModel.loadOptions() }
        // This runs each time the sheet publishes a request. It also runs with the current value
        // when the view is created again, because LiveData hands its latest value to a new
        // observer.
        paymentViewModel.paymentInfo.observe(viewLifecycleOwner) { request ->
            val resourceUri = paymentViewModel.paymentFragmentParams.donationTypeData.value?.resourceUri
            // A DonationRequest needs both the request and the type's resource URI, so nothing is
            // sent if either is missing.
            if (request == null || resourceUri == null) return@observe
            // The listener is tied to the activity, so it is dropped if the activity stops before
            // the check answers. Only a successful check reaches donate, with an empty token if
            // the result has none.
            SafetyNet.getClient(requireActivity()).verifyWithRecaptcha("YOUR_RECAPTCHA_SITE_KEY")
                .addOnSuccessListener(requireActivity()) { viewModel.donate(request, resourceUri, it.tokenResult.orEmpty()) }
        }
        viewModel.donation.observe(viewLifecycleOwner) { state ->
            if (state is UiState.Processing) paymentViewModel.showProgress() else paymentViewModel.hideProgress()
            when (state) {
                is UiState.Processed -> {
                    // The sheet closes and its payment is cleared, so it is not sent again.
                    childFragmentManager.fragments.filterIsInstance<PaymentFragment>().forEach { it.dismiss() }
                    paymentViewModel.resetPaymentState()
                    // The amount is shown as its plain toString form in every success dialog.
                    val amount = state.data.amount.toString()
                    when {
                        // The billet dialog shows the signed-in user's email as the method, or an
                        // empty string when there is no user.
                        state.data.payment.isBillet -> BilletSuccessDialog.Builder(requireContext()).setAmount(amount)
                            .setMethod(SessionManager.getInstance().getUser()?.email.orEmpty()).build()
                        state.data.payment.isPix -> PixSuccessDialog.Builder(requireContext()).setAmount(amount).build()
                        else -> MessageDialog.Builder(requireContext()).setContent(
                            getString(R.string.payment_credit_card_success_title), getString(R.string.payment_credit_card_success_msg),
                        ).build()
                    }.show()
                }
                is UiState.Error -> MessageDialog.Builder(requireContext())
                    .setContent(getString(R.string.payment_credit_card_failed_title), state.message).build().show()
                else -> {}
            }
        }
    }

    /**
     * No arguments are needed, because both view models come from Koin.
     */
    companion object {
        fun newInstance() = LiveDetailDonationFragment()
    }
}
