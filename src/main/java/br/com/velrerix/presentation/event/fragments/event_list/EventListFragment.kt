package br.com.velrerix.presentation.event.fragments.event_list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventListFragmentBinding
import br.com.velrerix.presentation.event.adapters.EventListAdapter
import br.com.velrerix.presentation.event.model.EventFilterModel
import br.com.velrerix.presentation.event.pages.filter.EventFilter
import br.com.velrerix.presentation.event.pages.filter.EventListFilterActivity
import br.com.velrerix.presentation.model.Status
import entity.OrderEntity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import paging.PagedList
import paging.hasNextPage

/**
 * The events list of the events home (next events) and of the event list screen (all events, with
 * the chosen filters shown as removable buttons). Its screen scrolls it and calls [loadMore].
 */
class EventListFragment : Fragment() {
    private lateinit var binding: EventListFragmentBinding
    private val viewModel: EventListFragmentViewModel by sharedViewModel()
    private val adapter = EventListAdapter { viewModel.navigate(EventListFragmentNavigationOptions.EVENT_DETAIL, it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EventListFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val allEvents = viewModel.eventListTypeLiveData.value == EventListType.ALL_EVENTS
        binding.eventListTitle.setText(if (allEvents) R.string.event_list_all_title else R.string.event_list_next_title)
        binding.eventListFilterButton.setText(if (allEvents) R.string.event_list_filter else R.string.event_list_see_all)
        binding.eventListFilterButton.setOnClickListener { viewModel.navigate(EventListFragmentNavigationOptions.EVENT_FILTER) }
        binding.eventListRetry.setOnClickListener { viewModel.onRetryClick() }
        binding.eventListRecycler.layoutManager = LinearLayoutManager(requireContext())
        binding.eventListRecycler.isNestedScrollingEnabled = false
        binding.eventListRecycler.adapter = adapter
        viewModel.items.observe(viewLifecycleOwner) { adapter.setItems(it) }
        val retainedState = viewModel.resultState.value
        viewModel.resultState.observe(viewLifecycleOwner) { state ->
            binding.eventListProgress.isVisible = state.status == Status.LOADING
            binding.eventListRetry.isVisible = state.status == Status.ERROR
            val firstPage = (viewModel.meta.value?.offset ?: 0L) == 0L
            when (state.status) {
                // A retained later page is already in items and is not appended again. A retained
                // first page is set again: that is harmless, and refills items the events home
                // cleared when it was rebuilt (HomeProEventsFragment.observeLoading).
                Status.SUCCESS -> if (firstPage || state !== retainedState) {
                    @Suppress("UNCHECKED_CAST")
                    val page = (state.data as PagedList<OrderEntity>).items
                    viewModel.setItems(if (firstPage) page else viewModel.items.value.orEmpty() + page)
                }
                Status.EMPTY_RESPONSE -> if (firstPage) viewModel.setItems(emptyList())
                else -> Unit
            }
            binding.eventListMessage.text = when {
                state.status == Status.ERROR -> getString(R.string.event_list_error)
                state.status == Status.EMPTY_RESPONSE && firstPage -> getString(R.string.event_list_empty)
                else -> ""
            }
            binding.eventListMessage.isVisible = binding.eventListMessage.text.isNotEmpty()
            showFilters(if (allEvents) viewModel.filters else emptyList())
        }
        if (viewModel.resultState.value == null) viewModel.fetchData(emptyList())
    }

    /** One button per chosen filter; a tap removes it and loads the list again. */
    private fun showFilters(filters: List<EventFilter>) {
        binding.eventListFilters.removeAllViews()
        filters.toList().forEach { filter ->
            binding.eventListFilters.addView(Button(requireContext()).apply {
                text = getString(R.string.event_list_remove_filter, filter.name ?: EventFilterModel(filter.type).label(context))
                setOnClickListener { viewModel.removeFilter(filter) }
            })
        }
    }

    /** The next page, when there is one and none is loading. */
    fun loadMore() {
        if (viewModel.resultState.value?.status != Status.LOADING && viewModel.meta.value?.hasNextPage() == true) viewModel.loadMore()
    }

    @Deprecated("The filter screen answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        if (requestCode == FILTER_REQUEST && resultCode == Activity.RESULT_OK) {
            viewModel.fetchData(data?.getSerializableExtra(EventListFilterActivity.EXTRA_FILTERS) as? List<EventFilter> ?: emptyList())
        }
    }

    companion object {
        /** The request code the event list screen opens the filter with. */
        const val FILTER_REQUEST = 100
    }
}

/** Builds the event lists' fragments when their screens add or restore them. */
class EventListFragmentFactory : FragmentFactory() {
    override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
        if (className == EventListFragment::class.java.name) EventListFragment() else super.instantiate(classLoader, className)
}
