/*
 * Drives the feeling dialogs through HomeActivity opened as the daily notification opens it,
 * clicking real views and reading what StandInServer stored. The dialog on screen is always looked
 * up under FeelingDialogManager's tag, and each step waits for the next dialog type to appear
 * there: the prayer follow-up, the content dialog or the success dialog. After each click on send
 * or continue, the tests idle the main looper or poll with waitUntil, since saves go through the
 * server asynchronously. The tests also cover the error for an empty choice, the jump to the
 * second tab, and which tab a recreated home shows.
 */
package br.com.velrerix.presentation.feeling

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.activities.HomeActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.feeling.notification.FeelingNotificationManager
import br.com.velrerix.presentation.feeling.pages.FeelingDialogManager
import br.com.velrerix.presentation.feeling.pages.content.FeelingContentDialogFragment
import br.com.velrerix.presentation.feeling.pages.main.FeelingDialogFragment
import br.com.velrerix.presentation.feeling.pages.pray.FeelingPrayDialogFragment
import br.com.velrerix.presentation.feeling.pages.success.FeelingSuccessDialogFragment
import br.com.velrerix.testing.AppTestRunner
import br.com.velrerix.testing.signInSeedUser
import br.com.velrerix.testing.waitUntil
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import stubs.server.StandInServer

@RunWith(AppTestRunner::class)
class FeelingDialogsTest {

    /** The home as the daily notification opens it. */
    private fun openHomeFromTheNotification(): HomeActivity = homeFromTheNotification().get()

    /** The home's controller, the home opened as the daily notification opens it. */
    private fun homeFromTheNotification(): ActivityController<HomeActivity> {
        // Signs in before the activity is built, so the home starts with a session.
        signInSeedUser()
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(FeelingNotificationManager.BUNDLE_FEELING_NOTIFICATION, true)
        // setup runs create, start and resume; idling the main looper afterwards lets the dialog
        // fragment be added before callers look it up.
        return Robolectric.buildActivity(HomeActivity::class.java, intent).setup().also {
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /**
     * Null when no feeling dialog is showing; every dialog step shows its fragment under this one
     * tag.
     */
    private fun HomeActivity.shown() = supportFragmentManager.findFragmentByTag(FeelingDialogManager.TAG)

    private fun RecyclerView.row(text: String): View {
        // The list is not laid out on its own here, so it is measured 1000 px wide and up to 4000
        // px tall, then laid out, to turn its rows into children.
        measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 1000, measuredHeight)
        // Fails unless exactly one laid-out row shows the given text.
        return (0 until childCount).map { getChildAt(it) }.single { it.requireViewById<TextView>(R.id.feeling_item_text).text == text }
    }

    /**
     * Filters on user id 1 only, so feelings stored for other users do not count.
     */
    private fun feelingsOfMaria() = StandInServer.shared().collection("feelings").filter { it["user_id"].asLong == 1L }

    @Test
    fun aSadFeelingChosenFromTheNotificationIsSentAndItsPrayerRequestAddedToIt() {
        val home = openHomeFromTheNotification()
        val dialog = (home.shown() as FeelingDialogFragment).requireView()

        // Choosing Triste and sending saves a sad feeling and moves on to the prayer dialog.
        dialog.requireViewById<RecyclerView>(R.id.feeling_list).row("Triste").performClick()
        dialog.requireViewById<View>(R.id.send_button).performClick()
        waitUntil { home.shown() is FeelingPrayDialogFragment }
        assertEquals("sad", feelingsOfMaria().single()["feeling_type"].asString)

        val pray = home.shown()!!.requireView()
        // Sending with an empty text sets an error on the field and sends nothing.
        pray.requireViewById<View>(R.id.send_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Escreva uma mensagem antes de enviar.", pray.requireViewById<EditText>(R.id.follow_up_text).error)

        pray.requireViewById<EditText>(R.id.follow_up_text).setText("Pela saúde da minha mãe")
        // With text, the prayer request is added to the stored feeling rather than stored as a new
        // one, since single() still finds just one.
        pray.requireViewById<View>(R.id.send_button).performClick()
        waitUntil { home.shown() is FeelingSuccessDialogFragment }
        assertEquals("Pela saúde da minha mãe", feelingsOfMaria().single()["prayer_request"].asString)
    }

    @Test
    fun sendingWithNoFeelingChosenAsksForOneAndFaithlessnessLeadsToThePreachesTab() {
        val home = openHomeFromTheNotification()
        val dialog = (home.shown() as FeelingDialogFragment).requireView()

        // Sending with no choice shows the error and stores no feeling.
        dialog.requireViewById<View>(R.id.send_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Escolha como você está se sentindo.", dialog.requireViewById<TextView>(R.id.feeling_error).text.toString())
        assertEquals(emptyList<Any>(), feelingsOfMaria())

        dialog.requireViewById<RecyclerView>(R.id.feeling_list).row("Sem fé").performClick()
        // Choosing a row hides the error again.
        assertEquals(View.GONE, dialog.requireViewById<View>(R.id.feeling_error).visibility)
        dialog.requireViewById<View>(R.id.send_button).performClick()
        // Sem fé leads to the content dialog instead of the prayer dialog.
        waitUntil { home.shown() is FeelingContentDialogFragment }

        // Continue closes the dialog and switches the bottom navigation to the second tab.
        home.shown()!!.requireView().requireViewById<View>(R.id.continue_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(R.id.home_navigation_option_two, home.requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
    }

    @Test
    fun theHomeRecreatedWhileTheContentDialogIsShownOpensAgainOnItsFirstTab() {
        val controller = homeFromTheNotification()
        val home = controller.get()
        val dialog = (home.shown() as FeelingDialogFragment).requireView()
        dialog.requireViewById<RecyclerView>(R.id.feeling_list).row("Sem fé").performClick()
        dialog.requireViewById<View>(R.id.send_button).performClick()
        waitUntil { home.shown() is FeelingContentDialogFragment }

        // Recreating while the content dialog is up must not carry the tab switch over: the new
        // home shows its first tab.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()

        val recreated = controller.get()
        assertEquals(R.id.home_navigation_option_one, recreated.requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)
        // Tab fragments are tagged with their menu id as text.
        assertTrue(recreated.supportFragmentManager.findFragmentByTag(R.id.home_navigation_option_one.toString())!!.isVisible)
    }
}
