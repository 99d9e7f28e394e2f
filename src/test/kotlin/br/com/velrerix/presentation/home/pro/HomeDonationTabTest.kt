/*
 * Checks the donations tab. The test subclasses HomeProActivity so that tab four holds
 * HomeProDonationFragment, opens that tab with openFourthTab, and reads the fragment's toolbar and
 * donation-type grid once StandInServer's data has loaded. It then selects the my-donations menu
 * item directly and checks that the donation report activity starts.
 */
package br.com.velrerix.presentation.home.pro

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.donation.report.DonationReportTabsActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.openFourthTab
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem

/** The home's donations tab: a home that puts HomeProDonationFragment on tab four, through createOptionFourFragment. */
@RunWith(AppTestRunner::class)
class HomeDonationTabTest {
    /** Not in the manifest, so it takes the theme the manifest gives HomeActivity. */
    class DonationsHome : HomeProActivity() {
        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            // Must come before super.onCreate, because the layout inflated there uses Material
            // components that need a Material theme.
            setTheme(com.google.android.material.R.style.Theme_MaterialComponents_Light_NoActionBar)
            super.onCreate(savedInstanceState)
        }

        /**
         * This is the only change from HomeProActivity: tab four gets the donations fragment.
         */
        override fun createOptionFourFragment(): Fragment = HomeProDonationFragment.newInstance()
    }

    @Test
    fun theDonationsTabShowsTheOptionsUnderItsToolbar() {
        signInSeedUser()
        val home = openFourthTab(DonationsHome::class.java)

        // Exactly one donations fragment must be attached.
        val tab = home.supportFragmentManager.fragments.filterIsInstance<HomeProDonationFragment>().single()
        // The content view is shown only after the options have loaded.
        waitUntil { tab.requireView().findViewById<View>(R.id.content)!!.visibility == View.VISIBLE }
        assertEquals("Doações", tab.toolbar.title.toString())
        val grid = tab.requireView().findViewById<RecyclerView>(R.id.rv_donation_types)!!
        // Two donation types are served.
        waitUntil { grid.childCount == 2 }
        assertEquals("Oferta missionária", grid.getChildAt(0).requireViewById<TextView>(R.id.item_donation_txt_title).text.toString())

        // Called on the fragment directly with a RoboMenuItem, so no menu has to be inflated or
        // clicked.
        tab.onOptionsItemSelected(RoboMenuItem(R.id.menu_my_donations))
        assertEquals(DonationReportTabsActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
