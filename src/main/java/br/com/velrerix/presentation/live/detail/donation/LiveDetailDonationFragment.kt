package br.com.velrerix.presentation.live.detail.donation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.model.UiState
import br.com.velrerix.databinding.LiveDetailDonationBinding
import br.com.velrerix.presentation.paymentnew.fragments.PaymentFragment
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Donating during a live: the donation types; one chosen opens the donations area's payment sheet
 * on the payment view model the live screen holds.
 */
class LiveDetailDonationFragment : Fragment() {
    private val viewModel: LiveDetailDonationViewModel by viewModel()
    private val paymentViewModel: PaymentViewModel by sharedViewModel()
    private lateinit var binding: LiveDetailDonationBinding

    private val adapter = DonationOptionsAdapter { option ->
        paymentViewModel.setDonationType(viewModel.donationType(option))
        PaymentFragment().show(childFragmentManager, null)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveDetailDonationBinding.inflate(inflater, container, false)
        binding.liveDetailDonationList.layoutManager = LinearLayoutManager(inflater.context)
        binding.liveDetailDonationList.adapter = adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.options.observe(viewLifecycleOwner) { state ->
            binding.liveDetailDonationLoading.visibility = if (state is UiState.Processing) View.VISIBLE else View.GONE
            binding.liveDetailDonationError.visibility = if (state is UiState.Error) View.VISIBLE else View.GONE
            if (state is UiState.Processed) adapter.submitList(state.data)
        }
        binding.liveDetailDonationError.setOnClickListener { viewModel.loadOptions() }
    }

    companion object {
        fun newInstance() = LiveDetailDonationFragment()
    }
}
