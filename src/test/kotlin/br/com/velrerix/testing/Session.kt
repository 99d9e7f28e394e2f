package br.com.velrerix.testing

import android.app.Activity
import android.os.Looper
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.models.BasicUserPerson
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/** Signs a seed user in on the stand-in server and keeps the answer in the session, as login does. */
fun signInSeedUser(email: String = "maria.souza@example.com", password: String = "senha123") {
    val answer = StandInServer.shared().signIn(email, password)!!
    val gson = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
    SessionManager.getInstance().accessToken = answer["access_token"].asString
    SessionManager.getInstance().user = gson.fromJson(answer["user"], BasicUserPerson::class.java)
}

/** Runs the main looper until [done] holds (requests answer on other threads). */
fun waitUntil(done: () -> Boolean) {
    repeat(750) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    throw AssertionError("timed out")
}

/** Opens the home [activity], shown, and taps its fourth bottom tab, as the member does. */
fun <T : Activity> openFourthTab(activity: Class<T>): T {
    val home = Robolectric.buildActivity(activity).setup().visible().get()
    home.requireViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.home_navigation_option_four
    shadowOf(Looper.getMainLooper()).idle()
    return home
}
