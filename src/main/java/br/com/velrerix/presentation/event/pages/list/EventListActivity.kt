/*
 * Hosts the full event list. On first creation it adds an EventListFragment built by
 * EventListFragmentFactory, and it watches the outer scroll view so list fragments load more items
 * at its end. Navigation requests arrive through EventListFragmentViewModel's navigation LiveData
 * and open the detail or filter screen, while the toolbar menu opens the calendar or transaction
 * list. Activity results are passed on to the attached fragments, and each resume logs a screen
 * view. In onCreate the view model and fragment factory must be set before super.onCreate.
 */
package br.com.velrerix.presentation.event.pages.list

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.widget.NestedScrollView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventListActivityBinding
import br.com.velrerix.presentation.base.activity.BaseColoredStatusBarActivity
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragment
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentNavigationOptions
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentViewModel
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentFactory
import br.com.velrerix.presentation.event.fragments.event_list.EventListType
import br.com.velrerix.presentation.event.pages.calendar.EventCalendarActivity
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import br.com.velrerix.presentation.event.pages.filter.EventListFilterActivity
import br.com.velrerix.presentation.event.pages.transaction_list.EventTransactionListActivity
import entity.OrderEntity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewbinding.viewBinding

/**
 * Started only through launch, with no extras.
 */
class EventListActivity : BaseColoredStatusBarActivity() {
    companion object {
        fun launch(activity: Activity) {
            activity.startActivity(Intent(activity, EventListActivity::class.java))
        }
    }

    private val binding: EventListActivityBinding by viewBinding(R.layout.event_list_activity)

    private val navigationViewModel by viewModel<EventListNavigationViewModel>()
    /**
     * Koin gets ALL_EVENTS as a definition parameter, so this activity's instance is built for the
     * full list.
     */
    private val eventListViewModel by viewModel<EventListFragmentViewModel> {
        parametersOf(EventListType.ALL_EVENTS)
    }

    // Asks every event list fragment for the next page once the scroll view reaches its end.
    private fun loadMoreIfAtBottom(
        nested: androidx.core.widget.NestedScrollView,
        activity: EventListActivity,
    ) {
        // Uses the scroll view's last child, whose bottom is the total content height.
        val view = nested.getChildAt(nested.childCount - 1) as View
        // Gives zero only at the exact end: content bottom 2400, height 800 and scrollY 1600 give
        // 0, while scrollY 1599 gives 1 and nothing loads.
        val diff = view.bottom - (nested.height + nested.scrollY)

        if (diff == 0) {
            // Every attached EventListFragment is asked; other fragment types are skipped.
            activity.supportFragmentManager.fragments.forEach {
                if (it is EventListFragment) {
                    it.loadMore()
                }
            }
        }
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarDefault.toolbar)
        title = getString(R.string.event_home_toolbar_title)
    }

    private fun setupNavigation() {
        // The view model outlives a recreated screen: the navigation it still holds was handled
        // already, so only a newer one opens a screen.
        val delivered = eventListViewModel.navigation.value
        eventListViewModel.navigation.observe(this) { state ->
            if (state === delivered) return@observe
            when (state.options) {
                EventListFragmentNavigationOptions.EVENT_DETAIL -> {
                    // A payload that is not an OrderEntity opens nothing.
                    when (val payload = state.data) {
                        is OrderEntity -> {
                            EventDetailActivity.launch(
                                this@EventListActivity,
                                payload.productId,
                                payload.id,
                            )
                        }
                    }
                }
                EventListFragmentNavigationOptions.EVENT_FILTER -> {
                    EventListFilterActivity.launch(
                        this@EventListActivity,
                        100,
                        eventListViewModel.getCurrentEventFilterEntity(),
                    )
                }
                else -> { /* Do nothing */ }
            }
        }
    }

    private fun trackFilterResultScreen() {
        val tracker = AnalyticsTracker()
        tracker.addParameter("screen_name", "event_filter_result")
        tracker.track(this, "screen_view")
    }

    /**
     * Every result, whatever its request code, goes to every attached fragment, so each fragment
     * must check the code itself.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        supportFragmentManager.fragments.forEach { fragment ->
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Resolve the view model before the fragments are restored.
        eventListViewModel
        // Must come before super.onCreate, which restores saved fragments through this factory.
        supportFragmentManager.fragmentFactory = EventListFragmentFactory()
        super.onCreate(savedInstanceState)
        setupToolbar()

        // Only a fresh start adds the fragment. After recreation the fragment manager restores the
        // old one, and adding another would stack a second list.
        savedInstanceState
            ?: supportFragmentManager
                .beginTransaction()
                .add(R.id.event_list_fragment, EventListFragment::class.java, Bundle())
                .commit()

        val scrollView = binding.eventListScroll
        // The listener runs on every scroll change, so the bottom check repeats while the user
        // scrolls.
        scrollView.viewTreeObserver.addOnScrollChangedListener {
            loadMoreIfAtBottom(
                scrollView,
                this,
            )
        }

        setupNavigation()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.event_main_menu, menu)
        // The menu is inflated before super runs, so super's result decides whether it is shown.
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.event_main_menu_calendar_item -> EventCalendarActivity.start(this)
            R.id.event_main_menu_ticket_item -> EventTransactionListActivity.start(this)
        }
        // The selected item still goes to super, so its result is returned even for the two
        // handled items.
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including a return from detail or filter, so each return logs
        // another screen_view.
        trackFilterResultScreen()
    }
}
