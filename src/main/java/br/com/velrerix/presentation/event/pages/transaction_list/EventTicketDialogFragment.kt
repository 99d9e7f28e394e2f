package br.com.velrerix.presentation.event.pages.transaction_list

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import br.com.velrerix.presentation.event.model.EventTransactionListModel
import br.com.velrerix.databinding.EventTicketFragmentBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Every parameter has a default, so there is a no-argument constructor for the fragment manager to
 * recreate the dialog with. Then model is null until the activity's list holds the transaction
 * whose id the arguments keep, and the model is built again from it.
 */
class EventTicketDialogFragment(
    private var model: EventTransactionListModel? = null,
) : DialogFragment() {
    private lateinit var binding: EventTicketFragmentBinding
    private val viewModel: EventTransactionListViewModel by sharedViewModel()

    companion object Factory {
        private const val TRANSACTION_ID = "br.com.velrerix.presentation.event.pages.transaction_list.transaction_id"

        fun create(model: EventTransactionListModel?): DialogFragment =
            EventTicketDialogFragment(model).apply { arguments = bundleOf(TRANSACTION_ID to model?.entity?.id) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = EventTicketFragmentBinding.inflate(inflater)
        // Ties the binding to the view's lifetime rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner
        // Transparent window, so only the layout's own background shows.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        setupPager()
        if (model == null) viewModel.transactions.observe(viewLifecycleOwner) { response ->
            val entity = response.data?.firstOrNull { it.id == arguments?.getInt(TRANSACTION_ID, -1) }
            if (model == null && entity != null) {
                model = EventTransactionListModel(entity, requireActivity() as TransactionActionListener)
                setupPager()
            }
        }

        return binding.root
    }

    private fun setupPager() {
        // The pages' close button closes this dialog.
        model?.closeDialog = { dismiss() }
        binding.viewPager.adapter = TicketPagerAdapter(this)
    }

    inner class TicketPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
        /**
         * One page per ticket in the model's ticket list.
         */
        override fun getItemCount(): Int = model?.ticketList?.value?.size ?: 0

        /**
         * Each page gets the shared model plus its position to pick its ticket.
         */
        override fun createFragment(position: Int): Fragment = EventTicketDetailFragment.create(model!!, position)
    }
}
