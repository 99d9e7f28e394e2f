/*
 * Shows the event's ticket types in a vertical list and sends an add-to-cart analytics event each
 * time the ticket list emits a non-null value. Both view models come from Koin's sharedViewModel,
 * so they are scoped to the host activity and shared with the other purchase screens. They are
 * also bound into the layout. onViewCreated registers the adapter observer before the analytics
 * observer, so both react to the same emissions.
 */
package br.com.velrerix.presentation.event.fragments.ticket_purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.presentation.event.adapters.TicketPurchaseAdapter
import br.com.velrerix.presentation.event.pages.ticket_purchase.EventTicketPurchaseViewModel
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import br.com.velrerix.databinding.EventTicketPurchaseSelectTicketsBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import analytics.NewsAdapter
import checkout.CheckoutItemMapper

class EventTicketPurchaseSelectTicketsFragment : Fragment() {
    private val ticketViewModel: EventTicketPurchaseViewModel by sharedViewModel()

    private val paymentViewModel: PaymentViewModel by sharedViewModel()

    /**
     * Set in onCreateView; reading it before then throws.
     */
    lateinit var binding: EventTicketPurchaseSelectTicketsBinding

    var analytics: NewsAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EventTicketPurchaseSelectTicketsBinding.inflate(inflater)

        // Without a lifecycle owner, the layout's LiveData bindings would not update.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.ticketViewModel = ticketViewModel
        binding.paymentViewModel = paymentViewModel

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        observeTicketsForAnalytics()
    }

    private fun observeTicketsForAnalytics() {
        ticketViewModel.ticketTypes.observe(viewLifecycleOwner) { ticketList ->
            ticketList?.let {
                // Created on the first non-null emission and then reused; requireContext holds
                // because the observer lives only while the view exists.
                if (analytics == null) analytics = NewsAdapter(requireContext())

                // The currency is taken from the last ticket's price, so an empty list sends a
                // null currency.
                analytics?.sendAddToCart(
                    CheckoutItemMapper().map(ticketList.map { it.ticketType }),
                    it.lastOrNull()?.ticketType?.price?.currency?.name
                )
            }
        }
    }

    private fun setupRecyclerView() {
        // The adapter invokes this callback, which forwards to the view model.
        val adapter = TicketPurchaseAdapter {
            ticketViewModel.notifyTicketListObserver()
        }
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
            this.adapter = adapter
        }
        // A null list becomes an empty one, which clears the rows.
        ticketViewModel.ticketTypes.observe(viewLifecycleOwner) { adapter.setItems(it.orEmpty()) }
    }
}
