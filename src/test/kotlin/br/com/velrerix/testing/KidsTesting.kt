package br.com.velrerix.testing

import android.os.Looper
import br.com.velrerix.models.BasicUserPerson
import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import stubs.server.StandInServer

/** The kids tests' session and waiting. */
object KidsTesting {
    /** Signs in Maria, the guardian of the seed's kid, as the login screen does. */
    fun signIn() {
        val answer = StandInServer.shared().signIn("maria.souza@example.com", "senha123")!!
        SessionManager.getInstance().accessToken = answer["access_token"].asString
        SessionManager.getInstance().user = GsonBuilder().setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES).create()
            .fromJson(answer["user"], BasicUserPerson::class.java)
    }

    /** Runs the main looper until [done] (the view model's calls on the server have answered). */
    fun <T> awaitValue(value: () -> T?): T {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            value()?.let { return it }
            Thread.sleep(10)
        }
        error("timed out")
    }
}
