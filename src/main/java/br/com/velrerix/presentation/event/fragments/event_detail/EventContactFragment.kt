/*
 * Shows the contact details of the event held in a view model shared with the host activity, and
 * rebinds them each time that view model reports a successful load. After binding, any phone
 * number that contains a plus sign is reformatted by passing it through the country code picker
 * and reading back the edit text linked to that picker. Loading and error states change nothing.
 */
package br.com.velrerix.presentation.event.fragments.event_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import br.com.velrerix.presentation.event.model.EventPurchaseModel
import br.com.velrerix.presentation.event.pages.detail.EventDetailViewModel
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.databinding.EventContactBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EventContactFragment : Fragment() {
    lateinit var binding: EventContactBinding

    private val viewModel: EventDetailViewModel by sharedViewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = EventContactBinding.inflate(inflater)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The picker writes numbers into this edit text only once it is registered here, and
        // applyPhoneNumber reads its formatted result from this link.
        binding.countryCodePicker.registerCarrierNumberEditText(binding.phoneEditText)

        // Data that is not an EventPurchaseModel falls through the safe cast and leaves the
        // current binding as it is.
        viewModel.event.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    (it.data as? EventPurchaseModel)?.let { model ->
                        with(model.contact) {
                            binding.contact = this
                            // Binds the raw numbers now, so the formatted ones below are not overwritten later.
                            binding.executePendingBindings()

                            // Only numbers with a country prefix are reformatted; numbers without
                            // a plus sign keep the raw value set by the binding.
                            cellphone?.let { phoneNumber ->
                                if (phoneNumber.contains("+")) {
                                    applyPhoneNumber(phoneNumber, binding.eventContactCellphoneTextView)
                                }
                            }
                            whatsapp?.let { phoneNumber ->
                                if (phoneNumber.contains("+")) {
                                    applyPhoneNumber(phoneNumber, binding.eventContactWhatsappTextView)
                                }
                            }
                        }
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Uses the single picker and edit text as a formatter, so each call replaces the number the
     * previous call left there. The text is copied into the target view at once, before the next
     * call can change it.
     */
    private fun applyPhoneNumber(
        number: String,
        view: TextView,
    ) {
        binding.countryCodePicker.setFullNumber(number)
        view.text = binding.phoneEditText.text.toString()
    }
}
