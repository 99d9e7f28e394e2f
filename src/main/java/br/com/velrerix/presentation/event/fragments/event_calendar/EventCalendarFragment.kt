/*
 * Shows the agenda from an EventCalendarViewModel that is shared with the host activity, so its
 * state outlives the fragment's view. onViewCreated makes the fragment's toolbar the activity's
 * action bar, wires the list, the end-of-list paging and the retry button, and then observes
 * events. It starts a fetch only when the state is still Idle. show turns each UiState into the
 * visibility of the progress bar, the retry button, the list contents and the message.
 */
package br.com.velrerix.presentation.event.fragments.event_calendar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventCalendarFragmentBinding
import br.com.velrerix.presentation.event.adapters.EventListAdapter
import entity.OrderEntity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import paging.PagedList
import paging.hasNextPage

/**
 * The agenda: the events from this month on, a page at a time as the list is scrolled to its end.
 * [homeAsUpEnabled] shows the toolbar's up arrow (the agenda screen) or not (a home tab).
 */
class EventCalendarFragment(private val homeAsUpEnabled: Boolean = false) : Fragment() {
    private lateinit var binding: EventCalendarFragmentBinding
    private val viewModel: EventCalendarViewModel by sharedViewModel()
    /**
     * The adapter is created with the fragment, not with its view, so it survives a view rebuild.
     * A tap is forwarded to the view model.
     */
    private val adapter = EventListAdapter { viewModel.onEventItemClick(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EventCalendarFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(binding.toolbar)
            supportActionBar?.setDisplayHomeAsUpEnabled(homeAsUpEnabled)
            title = getString(R.string.event_calendar_title)
        }
        binding.eventCalendarList.layoutManager = LinearLayoutManager(requireContext())
        binding.eventCalendarList.adapter = adapter
        binding.eventCalendarList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // This check runs on every scroll callback. It asks for more when the list can no
                // longer scroll down (canScrollVertically(1) is false) and the page info reports a
                // next page.
                if (!recyclerView.canScrollVertically(1) && viewModel.pageInfo.hasNextPage()) viewModel.loadMore()
            }
        })
        binding.eventCalendarRetry.setOnClickListener { viewModel.onRetryClick() }
        viewModel.events.observe(viewLifecycleOwner, ::show)
        // A view rebuilt over a view model that has already left Idle reuses that state and does
        // not load again.
        if (viewModel.events.value is UiState.Idle) viewModel.fetchData()
    }

    private fun show(state: UiState<PagedList<OrderEntity>>) {
        binding.eventCalendarProgress.isVisible = state.isProcessing()
        binding.eventCalendarRetry.isVisible = state.isError()
        // A Processed state carries every event loaded so far, so the list is shown as it comes.
        if (state is UiState.Processed) adapter.setItems(state.data.items)
        binding.eventCalendarMessage.text = when {
            state.isError() -> getString(R.string.event_list_error)
            // An error message wins over the empty message. The empty text appears only when a
            // Processed state holds no events; loading states show no message.
            state is UiState.Processed && state.data.items.isEmpty() -> getString(R.string.event_list_empty)
            else -> ""
        }
        // The message is hidden whenever the when above left it empty.
        binding.eventCalendarMessage.isVisible = binding.eventCalendarMessage.text.isNotEmpty()
    }

    companion object {
        fun newInstance(homeAsUpEnabled: Boolean) = EventCalendarFragment(homeAsUpEnabled)
    }
}
