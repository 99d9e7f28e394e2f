package br.com.velrerix.presentation.profile

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.profile.menu.ProfileMenuActivity
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Profile tab (job 1): the signed-in user, the completion and the menu; edit profile opens the profile menu. */
@RunWith(AppTestRunner::class)
class ProfileFragmentTest {
    @Test
    fun showsTheUserAndTheMenuAndOpensTheProfileMenu() {
        signInSeedUser()
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home_navigation_option_five
        shadowOf(Looper.getMainLooper()).idle()
        val tab = home.supportFragmentManager.findFragmentByTag(R.id.home_navigation_option_five.toString())!!.requireView()

        val items = tab.findViewById<RecyclerView>(R.id.profile_fragment_menu_recycler_view)!!
        waitUntil { (items.adapter?.itemCount ?: 0) > 0 }
        assertEquals("Maria Souza", tab.findViewById<TextView>(R.id.user_name)!!.text.toString())
        assertEquals("Perfil 100% completo", tab.findViewById<TextView>(R.id.progress_text)!!.text.toString())

        tab.findViewById<View>(R.id.edit_profile)!!.performClick()
        assertEquals(ProfileMenuActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }
}
