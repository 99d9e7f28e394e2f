/*
 * Tests the Perfil tab of the home screen. `openProfileTab` signs the seed member in, selects the
 * fifth bottom-navigation item and returns the fragment's view, found by the tag the home gives
 * it. `openRow` taps a menu row by its title and returns the class name of the activity that tap
 * started. The tests check the user's name, the completion text, the photo placeholder, the
 * feeling card and the toolbar title, and that menu rows and edit profile open the expected
 * screens.
 */
package br.com.velrerix.presentation.profile

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.contact.ContactActivity
import br.com.velrerix.presentation.creditcard.ListCreditCardActivity
import br.com.velrerix.presentation.profile.menu.ProfileMenuActivity
import br.com.velrerix.presentation.smallgroup.SmallGroupsActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Profile tab: the signed-in user, the completion, the feeling card and the menu; an item and edit profile open their screens. */
@RunWith(AppTestRunner::class)
class ProfileFragmentTest {
    /** Signs Maria in and taps the home's Perfil tab, as the member does. */
    private fun openProfileTab(): Pair<HomeActivity, View> {
        // There is no @Before here, so each test signs in through this helper.
        signInSeedUser()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home_navigation_option_five
        // Idling commits the fragment transaction started by selecting the item. Without it,
        // `findFragmentByTag` would return null.
        shadowOf(Looper.getMainLooper()).idle()
        // The fragment is found by the selected item's id as a string, the tag it is stored under.
        return home to home.supportFragmentManager.findFragmentByTag(R.id.home_navigation_option_five.toString())!!.requireView()
    }

    /** Taps the tab's menu row titled [title] and answers the screen it starts. */
    private fun openRow(home: HomeActivity, items: RecyclerView, title: String): String {
        (0 until items.childCount).map { items.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.menu_item_title)!!.text.toString() == title }.performClick()
        // `nextStartedActivity` removes the intent it returns, so each call sees only what the
        // latest tap started.
        return shadowOf(home).nextStartedActivity.component!!.className
    }

    @Test
    fun showsTheUserAndTheMenuAndOpensTheProfileMenu() {
        val (home, tab) = openProfileTab()

        val items = tab.findViewById<RecyclerView>(R.id.profile_fragment_menu_recycler_view)!!
        // The menu loads asynchronously, so rows are read only after the adapter has items.
        waitUntil { (items.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Maria Souza", tab.findViewById<TextView>(R.id.user_name)!!.text.toString())
        assertEquals("Perfil 100% completo", tab.findViewById<TextView>(R.id.progress_text)!!.text.toString())
        // Maria has no photo: the placeholder shows in its place.
        waitUntil { tab.findViewById<ImageView>(R.id.profile_fragment_user_photo)!!.drawable != null }

        // The user has not told how they feel today, so the card asks.
        waitUntil { tab.findViewById<TextView>(R.id.feeling_title)!!.text.toString() == "Como você está se sentindo hoje?" }

        // The row title comes from the string resource, so this check follows the app's text.
        assertEquals(ContactActivity::class.java.name, openRow(home, items, home.getString(R.string.option_talk_to_us)))

        tab.findViewById<View>(R.id.edit_profile)!!.performClick()
        assertEquals(ProfileMenuActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theTabIsTitledProfileAndItsGroupsAndCardsRowsOpenTheirScreens() {
        val (home, tab) = openProfileTab()
        assertEquals("Perfil", tab.findViewById<Toolbar>(R.id.toolbar_default)!!.title.toString())

        val items = tab.findViewById<RecyclerView>(R.id.profile_fragment_menu_recycler_view)!!
        waitUntil { (items.adapter?.itemCount ?: 0) > 0 }
        assertEquals(SmallGroupsActivity::class.java.name, openRow(home, items, "Grupos"))
        // The second call reads its own intent, because the first call already took the earlier
        // one.
        assertEquals(ListCreditCardActivity::class.java.name, openRow(home, items, "Meus cartões"))
    }
}
