/*
 * Hosts the event home screen: it binds the layout to EventHomeViewModel, installs
 * EventListFragmentFactory and, on first creation only, adds HomeProEventsFragment to the
 * event_home_fragment container. The event-list view model, built with the NEXT_EVENTS list type,
 * and the highlighted-events state are created in onCreate, so both are scoped to this activity.
 * Activity results are forwarded to the attached fragments.
 */
package br.com.velrerix.presentation.event.pages.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.EventHomeActivityBinding
import br.com.velrerix.presentation.base.activity.BaseColoredStatusBarActivity
import br.com.velrerix.presentation.event.fragments.event_highlighted.EventHighlightedState
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentViewModel
import br.com.velrerix.presentation.event.fragments.event_list.EventListFragmentFactory
import br.com.velrerix.presentation.event.fragments.event_list.EventListType
import br.com.velrerix.presentation.home.pro.HomeProEventsFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewbinding.bind

class EventHomeActivity : BaseColoredStatusBarActivity() {

    private val binding by bind<EventHomeActivityBinding>(R.layout.event_home_activity)

    companion object {
        // Opens the screen from any activity, with no extras.
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, EventHomeActivity::class.java))
        }
    }

    val homeViewModel: EventHomeViewModel by viewModel()
    val eventListViewModel: EventListFragmentViewModel by viewModel {
        parametersOf(EventListType.NEXT_EVENTS)
    }

    val highlightedViewModel: EventHighlightedState by viewModel()

    private fun showHomeProEvents() {
        supportFragmentManager.beginTransaction().add(
            R.id.event_home_fragment,
            HomeProEventsFragment::class.java,
            Bundle()
        ).commit()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This loop reaches only fragments held by supportFragmentManager, not their child
        // fragments.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Reading the lazy delegates creates both view models now, before super.onCreate restores
        // any fragment.
        eventListViewModel
        highlightedViewModel
        // The factory must be set before super.onCreate, which recreates saved fragments through
        // it.
        supportFragmentManager.fragmentFactory = EventListFragmentFactory()
        super.onCreate(savedInstanceState)
        binding.homeViewModel = homeViewModel
        binding.lifecycleOwner = this
        // On recreation the manager restores the fragment itself, so adding it again would stack a
        // second copy.
        if (savedInstanceState == null) {
            showHomeProEvents()
        }
    }
}
