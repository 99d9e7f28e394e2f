/*
 * Shows an event's day-by-day schedule as a vertical list fed by a view model shared with the
 * hosting screen. After the view is created, the list is set up first, so the adapter exists
 * before the fragment starts observing the view model's events. A successful response carrying an
 * EventPurchaseModel either fills the adapter or hides the layout. Tapping an item's more-info
 * action asks the view model to navigate, passing the tapped day.
 */
package br.com.velrerix.presentation.event.fragments.event_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.event.adapters.EventTimeScheduleAdapter
import br.com.velrerix.presentation.event.model.EventPurchaseModel
import br.com.velrerix.presentation.event.model.EventTimeScheduleDayModel
import br.com.velrerix.presentation.event.pages.detail.EventDetailNavigationOptions
import br.com.velrerix.presentation.event.pages.detail.EventDetailViewModel
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.databinding.EventTimeScheduleBinding
import app.ui.decoration.ItemSpaceDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class EventTimeScheduleFragment : Fragment() {
    /**
     * Koin's sharedViewModel scopes this to the host activity, so sibling fragments get the same
     * instance.
     */
    private val viewModel: EventDetailViewModel by sharedViewModel()

    private lateinit var binding: EventTimeScheduleBinding
    /**
     * Stays null until setupList runs.
     */
    private var adapter: EventTimeScheduleAdapter? = null

    private fun onSeeMoreInfoClick(eventTimeScheduleDayModel: EventTimeScheduleDayModel) {
        viewModel.navigate(EventDetailNavigationOptions.SEE_MORE_SCHEDULE_INFO, eventTimeScheduleDayModel)
    }

    private fun setupList() {
        adapter = EventTimeScheduleAdapter(::onSeeMoreInfoClick)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(binding.root.context)
            // Qualified because inside apply, a bare adapter would mean the RecyclerView's own
            // property.
            adapter = this@EventTimeScheduleFragment.adapter
            addItemDecoration(
                ItemSpaceDecoration(
                    resources.getDimension(R.dimen.padding_or_margin_normal).toInt(),
                    false
                )
            )
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EventTimeScheduleBinding.inflate(inflater)
        // Lets data-bound expressions in the layout follow LiveData for as long as the view lives.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupList()
        // Any non-success status, other data type or null schedule is ignored, which leaves the
        // list as it was.
        viewModel.events.observe(viewLifecycleOwner) { response ->
            if (response.status == Status.SUCCESS) {
                // An empty schedule hides the whole section
                (response.data as? EventPurchaseModel)?.timeSchedule?.let { daySchedule ->
                    if (daySchedule.isEmpty()) {
                        binding.root.gone()
                    } else {
                        adapter?.setItems(daySchedule)
                    }
                }
            }
        }
    }
}
