/*
 * Checks HomeActivity's bottom navigation and how it handles the session. Selecting one of the
 * five tabs shows that tab's fragment and hides the one shown before. A recreated home returns to
 * the first tab, while its events tab loads the same list again. A user whose church is inactive
 * is signed out and sent to login. Tab fragments are found by their menu item id, turned into text
 * and used as a fragment tag, and each tab switch is followed by idling the main looper, or by
 * waitUntil for server data, before fragments are checked.
 */
package br.com.velrerix.presentation.home.pro

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.presentation.home.pro.grid.HomeProGridFragment
import br.com.velrerix.presentation.user.login.LoginActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager

@RunWith(AppTestRunner::class)
class HomeProActivityTest {

    @Test
    fun theFiveTabsSwitchTheScreenShown() {
        signInSeedUser()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val tabs = home.requireViewById<BottomNavigationView>(R.id.bottom_navigation)
        assertEquals(
            listOf("Início", "Pregações", "Eventos", "Mais", "Perfil"),
            (0 until tabs.menu.size()).map { tabs.menu.getItem(it).title.toString() },
        )
        // The fragment in the container at start is kept so the test can check that switching
        // hides it rather than removing it.
        val first = home.supportFragmentManager.findFragmentById(R.id.home_fragment_container)!!

        tabs.selectedItemId = R.id.home_navigation_option_three
        // Idling runs the pending fragment work before the checks below.
        shadowOf(Looper.getMainLooper()).idle()

        val events = home.supportFragmentManager.findFragmentByTag(R.id.home_navigation_option_three.toString())!!
        assertTrue(events.isVisible)
        assertTrue(first.isHidden)
        // Each tab fragment implements HomeNavigation and supplies the toolbar title.
        assertEquals("Eventos", (events as HomeProActivity.HomeNavigation).toolbarTitle)
    }

    @Test
    fun aRecreatedHomeShowsItsFirstTabAgainAndItsEventsTabStillListsTheEventsLoadedBefore() {
        signInSeedUser()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Functions rather than values, because recreate replaces the activity and its views.
        fun tabs() = controller.get().requireViewById<BottomNavigationView>(R.id.bottom_navigation)
        fun eventTitles(): List<String> {
            // Null until the events tab has been created, which reads as no titles.
            val list = controller.get().findViewById<RecyclerView>(R.id.event_list_recycler) ?: return emptyList()
            return (0 until list.childCount).map { list.getChildAt(it).requireViewById<TextView>(R.id.event_item_title).text.toString() }
        }
        tabs().selectedItemId = R.id.home_navigation_option_three
        // Waits for the events to arrive from the server before leaving the tab.
        waitUntil { eventTitles().isNotEmpty() }
        tabs().selectedItemId = R.id.home_navigation_option_one
        shadowOf(Looper.getMainLooper()).idle()

        // Recreating returns to the first tab, even though the events tab was opened before.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val first = controller.get().supportFragmentManager.findFragmentByTag(R.id.home_navigation_option_one.toString())
        assertTrue(first is HomeProGridFragment && first.isVisible)
        tabs().selectedItemId = R.id.home_navigation_option_three
        waitUntil { eventTitles().isNotEmpty() }
        // The same four events, in this order, are listed again after recreating.
        assertEquals(listOf("Culto de Celebração", "Conferência de Jovens", "Retiro de Casais", "Noite de Louvor"), eventTitles())
    }

    @Test
    fun anInactiveChurchSignsTheUserOutToLogin() {
        // A user whose tertiaryGroup has isAppActive false, put straight into the session before
        // the home starts.
        SessionManager.getInstance().user =
            Gson().fromJson("""{"fullName": "Maria", "tertiaryGroup": {"isAppActive": false}}""", BasicUserPerson::class.java)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

        // Starting the home clears the session user, starts LoginActivity and finishes itself.
        assertNull(SessionManager.getInstance().user)
        assertEquals(LoginActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        assertTrue(home.isFinishing)
    }
}
