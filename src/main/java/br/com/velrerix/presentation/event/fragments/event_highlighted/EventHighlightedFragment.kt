/*
 * Shows the highlighted events as a horizontal carousel, reading items and resultState from an
 * EventHighlightedState shared with the host activity. Taps do not navigate themselves: they
 * record a request in the view model's navigation value. The whole view shows or hides with the
 * load status. A fetch starts only when the view model has no result state yet.
 */
package br.com.velrerix.presentation.event.fragments.event_highlighted

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.Response2
import br.com.velrerix.databinding.EventHighlightedFragmentBinding
import br.com.velrerix.presentation.event.adapters.EventListAdapter
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The carousel of highlighted events at the top of the events home; hidden when there are none.
 */
class EventHighlightedFragment : Fragment() {
    private lateinit var binding: EventHighlightedFragmentBinding
    private val viewModel: EventHighlightedState by sharedViewModel()
    /**
     * A tap records EVENT_DETAIL with the tapped event as its data.
     */
    private val adapter = EventListAdapter { viewModel.navigate(EventHighlightedFragmentNavigationOptions.EVENT_DETAIL, it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EventHighlightedFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.eventHighlightedList.layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        binding.eventHighlightedList.adapter = adapter
        // "See all" records EVENT_LIST with no data.
        binding.eventHighlightedSeeAll.setOnClickListener { viewModel.navigate(EventHighlightedFragmentNavigationOptions.EVENT_LIST) }
        // Items and status come from separate LiveData, so the list fills from items while
        // resultState only drives visibility.
        viewModel.items.observe(viewLifecycleOwner) { adapter.setItems(it) }
        viewModel.resultState.observe(viewLifecycleOwner) { state: Response2<*> ->
            binding.root.isVisible = state.status == Status.LOADING || state.status == Status.SUCCESS
        }
        // resultState has no initial value and is set only by fetchData, so it is null only before
        // the first fetch; a rebuilt view keeps what was already loaded.
        if (viewModel.resultState.value == null) viewModel.fetchData()
    }
}
