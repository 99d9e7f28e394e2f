/*
 * Runs the events tab of the pro home screen. It adds an event list and a highlighted-events
 * fragment to the host activity's fragment manager, then listens to their shared view models.
 * Their load states are merged into the home view model's state, and their navigation requests
 * become activity launches. onCreateView installs the fragment factory before onViewCreated adds
 * the children, and the observers are registered before the children exist. A scroll listener asks
 * list fragments for more items when the bottom is reached.
 */
package br.com.velrerix.presentation.home.pro

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.Toolbar
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.event.fragments.event_highlighted.EventHighlightedFragment
import br.com.velrerix.presentation.event.fragments.event_highlighted.EventHighlightedFragmentNavigationOptions
import br.com.velrerix.presentation.event.fragments.event_highlighted.EventHighlightedState
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragment
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentFactory
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentNavigationOptions
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentViewModel
import br.com.velrerix.presentation.event.pages.calendar.EventCalendarActivity
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import br.com.velrerix.presentation.event.pages.home.EventHomeActivity
import br.com.velrerix.presentation.event.pages.home.EventHomeViewModel
import br.com.velrerix.presentation.event.pages.list.EventListActivity
import br.com.velrerix.presentation.event.pages.transaction_list.EventTransactionListActivity
import br.com.velrerix.presentation.model.Status
import app.ui.model.Response2.Companion.error
import app.ui.model.Response2.Companion.success
import br.com.velrerix.databinding.FragmentHomeProEventsBinding
import analytics.AnalyticsTracker
import entity.OrderEntity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * If the system recreates this fragment through the no-argument constructor that Kotlin generates
 * from the default, homeAsUpEnabled falls back to false.
 */
class HomeProEventsFragment(private val homeAsUpEnabled: Boolean = false) : Fragment(), HomeProActivity.HomeNavigation {

    private lateinit var binding: FragmentHomeProEventsBinding

    private val homeViewModel: EventHomeViewModel by viewModel()
    /**
     * Scoped to the host activity rather than this fragment, so the instance outlives this
     * fragment's view and is shared with other fragments of that activity.
     */
    private val eventListViewModel: EventListFragmentViewModel by sharedViewModel()
    private val highlightedViewModel: EventHighlightedState by sharedViewModel()

    /**
     * Kept so onDestroyView can detach the same listener instance.
     */
    private var scrollChangedListener: ViewTreeObserver.OnScrollChangedListener? = null

    //region Private Methods

    private fun trackScreenView() {
        // Sends a screen_view event carrying SCREEN_NAME each time the fragment resumes.
        AnalyticsTracker().apply {
            put("screen_name", SCREEN_NAME)
        }.track(requireContext(), "screen_view")
    }

    private fun addChildFragments() {
        // The children go into the activity's fragment manager, not childFragmentManager, so
        // onActivityResult and the scroll listener search the activity's fragment list to reach
        // them. Each child is added in its own commit with an empty argument bundle.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(R.id.event_home_event_list_fragment, EventListFragment::class.java, Bundle())
            .commit()
        requireActivity().supportFragmentManager
            .beginTransaction()
            .add(R.id.event_home_event_highlighted_fragment, EventHighlightedFragment::class.java, Bundle())
            .commit()
    }

    private fun setupToolbar() {
        (requireActivity() as AppCompatActivity).setSupportActionBar(binding.toolbarDefault.toolbar)
        (requireActivity() as AppCompatActivity).supportActionBar?.setDisplayHomeAsUpEnabled(homeAsUpEnabled)
        requireActivity().title = toolbarTitle
    }

    private fun observeLoading() {
        // A reload clears both child lists, so stale items are not shown while the home state is
        // LOADING.
        homeViewModel.getResultState().observe(viewLifecycleOwner) {
            if (it.status == Status.LOADING) {
                highlightedViewModel.setItems(emptyList())
                eventListViewModel.setItems(emptyList())
            }
        }

        // Home turns successful only when this child finished, with data or empty, and the list is
        // not still loading. An error from either child posts an error. Example: highlighted
        // SUCCESS while the list is LOADING posts nothing. The list's later SUCCESS then sees
        // highlighted not loading and posts success.
        highlightedViewModel.resultState.observe(viewLifecycleOwner) {
            if (
                it.status == Status.SUCCESS &&
                eventListViewModel.resultState.value?.status != Status.LOADING
            ) {
                homeViewModel.getResultState().postValue(success(""))
            } else if (it.status == Status.ERROR) {
                homeViewModel.getResultState().postValue(error(Throwable("")))
            } else if (it.status == Status.EMPTY_RESPONSE) {
                if (eventListViewModel.resultState.value?.status != Status.LOADING) {
                    homeViewModel.getResultState().postValue(success(""))
                }
            }
        }

        // Mirrors the highlighted observer with the roles swapped, so whichever child finishes
        // last posts the combined result.
        eventListViewModel.resultState.observe(viewLifecycleOwner) {
            if (
                it.status == Status.SUCCESS &&
                highlightedViewModel.resultState.value?.status != Status.LOADING
            ) {
                homeViewModel.getResultState().postValue(success(""))
            } else if (it.status == Status.ERROR) {
                homeViewModel.getResultState().postValue(error(Throwable("")))
            } else if (it.status == Status.EMPTY_RESPONSE) {
                if (highlightedViewModel.resultState.value?.status != Status.LOADING) {
                    homeViewModel.getResultState().postValue(success(""))
                }
            }
        }
    }

    private fun observeNavigation() {
        // The shared view models outlive a rebuilt tab: the navigation they still hold was handled
        // already, so only a newer one opens a screen.
        val deliveredList = eventListViewModel.navigation.value
        val deliveredHighlighted = highlightedViewModel.navigation.value
        eventListViewModel.navigation.observe(viewLifecycleOwner) {
            // Compared by identity, so re-emitting the same navigation object never opens a screen
            // twice.
            if (it === deliveredList) return@observe
            when (it.options) {
                EventListFragmentNavigationOptions.EVENT_DETAIL -> {
                    // A payload that is not an OrderEntity is ignored and nothing opens.
                    val order = it.data as? OrderEntity
                    order?.let {
                        EventDetailActivity.start(requireActivity(), order.eventId, order.id)
                    }
                }

                EventListFragmentNavigationOptions.EVENT_FILTER -> {
                    // The filter option opens the full event list screen.
                    EventListActivity.launch(requireActivity())
                }
                else -> {
                    /* NO OP */
                }
            }
        }

        highlightedViewModel.navigation.observe(viewLifecycleOwner) {
            if (it === deliveredHighlighted) return@observe
            when (it.options) {
                EventHighlightedFragmentNavigationOptions.EVENT_DETAIL -> {
                    val order = it.data as? OrderEntity
                    order?.let {
                        EventDetailActivity.start(requireActivity(), order.eventId, order.id)
                    }
                }

                EventHighlightedFragmentNavigationOptions.EVENT_LIST -> {
                    // Asking for the event list from the highlighted section opens the event home
                    // screen.
                    EventHomeActivity.start(requireActivity())
                }
                else -> {
                    /* NO OP */
                }
            }
        }
    }

    private fun setupScrollListener() {
        binding.scrollView.apply {
            // Asks the event list for more items once the bottom is reached
            val listener = ViewTreeObserver.OnScrollChangedListener {
                // diff is the distance from the visible bottom to the content's bottom. Example:
                // child bottom 2400, viewport height 800 and scrollY 1600 give 0, which triggers
                // loading. Any other value, positive or negative, does nothing.
                val view = getChildAt(childCount - 1) as View
                val diff: Int = (view.bottom - (height + scrollY))

                if (diff == 0) {
                    // Every EventListFragment in the activity gets loadMore, not only the one this
                    // tab added.
                    for (fragment in requireActivity().supportFragmentManager.fragments) {
                        if (fragment is EventListFragment) {
                            fragment.loadMore()
                        }
                    }
                }
            }
            scrollChangedListener = listener
            viewTreeObserver.addOnScrollChangedListener(listener)
        }
    }

    //endregion

    //region Lifecyle Methods

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results are passed on by hand because the children are siblings in the activity's
        // manager, not children of this fragment. Skipping this fragment avoids calling itself
        // again without end.
        for (fragment in requireActivity().supportFragmentManager.fragments) {
            if (fragment !== this) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onDestroyView() {
        scrollChangedListener?.let {
            requireActivity().window.decorView.viewTreeObserver.removeOnScrollChangedListener(it)
        }
        // Clearing the field drops the reference once the view is gone.
        scrollChangedListener = null
        super.onDestroyView()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        // The menu items are handled in onOptionsItemSelected.
        inflater.inflate(R.menu.event_main_menu, menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must be set before addChildFragments adds fragments by class, because the manager builds
        // them through this factory.
        requireActivity().supportFragmentManager.fragmentFactory = EventListFragmentFactory()

        binding = FragmentHomeProEventsBinding.inflate(inflater).apply {
            // Ties the layout's data binding to the view lifecycle so bound LiveData updates only
            // while the view exists.
            lifecycleOwner = viewLifecycleOwner
            viewModel = homeViewModel
        }

        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true)

        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // These items launch their screens, but the result from super is still returned.
            R.id.event_main_menu_calendar_item -> EventCalendarActivity.start(requireActivity())
            R.id.event_main_menu_ticket_item -> EventTransactionListActivity.start(requireActivity())
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()

        trackScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()
        observeNavigation()
        observeLoading()

        // After a restore the manager brings the children back itself, so adding them again would
        // create duplicates.
        if (savedInstanceState == null) {
            addChildFragments()
        }

        // Set up last, once the binding and the children are in place.
        setupScrollListener()
    }

    //endregion

    override val toolbarTitle: String get() = getString(R.string.option_event)

    /**
     * Exposes the same toolbar that setupToolbar installs as the action bar.
     */
    override val toolbar: Toolbar get() = binding.toolbarDefault.toolbar

    /**
     * Selecting the tab needs no extra work because the view already loads its data itself.
     */
    override fun onSelected() {
        // do nothing
    }

    /**
     * Returns false so this tab does not consume the back press.
     */
    override fun handleBackPressed(): Boolean {
        return false
    }

    companion object {
        private const val SCREEN_NAME = "event_home"
        /**
         * The bundle is empty and homeAsUpEnabled stays false, so instances from here never show
         * the up arrow.
         */
        fun newInstance(): Fragment {
            val bundle = Bundle()

            return HomeProEventsFragment().apply {
                arguments = bundle
            }
        }
    }
}
