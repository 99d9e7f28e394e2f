/*
 * Hosts the event calendar screen by placing an EventCalendarFragment built with newInstance(true)
 * in its container. On first creation the fragment is added explicitly; after recreation a
 * fragment factory rebuilds it. The screen observes the Koin-provided view model's navigation
 * events. For an EVENT_DETAIL event carrying an OrderEntity, it opens the detail screen with that
 * order's product id and id. Each resume logs a screen view.
 */
package br.com.velrerix.presentation.event.pages.calendar

import analytics.AnalyticsTracker
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventCalendarActivityBinding
import br.com.velrerix.presentation.base.activity.BaseColoredStatusBarActivity
import br.com.velrerix.presentation.event.fragments.event_calendar.EventCalendarFragment
import br.com.velrerix.presentation.event.fragments.event_calendar.EventCalendarViewModel
import br.com.velrerix.presentation.event.pages.detail.EventDetailActivity
import entity.OrderEntity
import viewbinding.viewBinding
import org.koin.androidx.viewmodel.ext.android.viewModel

class EventCalendarActivity : BaseColoredStatusBarActivity() {

    val binding: EventCalendarActivityBinding by viewBinding(R.layout.event_calendar_activity)
    private val viewModel by viewModel<EventCalendarViewModel>()

    companion object Launcher {
        // Starts the screen from any activity with no extras.
        fun start(activity: Activity) {
            val intent = Intent(activity, EventCalendarActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so the calendar fragment restored from saved state is built
        // with its up arrow, as showCalendarFragment builds it.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            // Any other fragment class falls back to the default reflective instantiation.
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className == EventCalendarFragment::class.java.name) EventCalendarFragment.newInstance(true)
                else super.instantiate(classLoader, className)
        }
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this

        // On recreation the fragment manager has already restored the fragment, so adding it again
        // would stack a second calendar in the container.
        if (savedInstanceState == null) {
            showCalendarFragment()
        }
        setupNavigation()
    }

    private fun setupNavigation() {
        // The view model outlives a recreated screen: the navigation it still holds was handled
        // already, so only a newer one opens a screen.
        val delivered = viewModel.navigationEvents.value
        viewModel.navigationEvents.observe(this) { navigation ->
            if (navigation === delivered) return@observe
            // Events whose data is not an OrderEntity, including null data, are dropped.
            val event = navigation.data as? OrderEntity ?: return@observe
            if (navigation.option == EventCalendarNavigationOptions.EVENT_DETAIL) {
                EventDetailActivity.launch(this, event.productId, event.id)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Tracked on every resume, so returning from the detail screen logs another view.
        trackScreenView()
    }

    fun showCalendarFragment() {
        supportFragmentManager
            .beginTransaction()
            .add(R.id.event_calendar_fragment, EventCalendarFragment.newInstance(true))
            .commit()
    }

    fun trackScreenView() {
        // A new tracker is made per call, and screen_name is set before track sends the
        // screen_view event.
        AnalyticsTracker().apply {
            this["screen_name"] = "event_calendar"
            this.track(this@EventCalendarActivity, "screen_view")
        }
    }
}
