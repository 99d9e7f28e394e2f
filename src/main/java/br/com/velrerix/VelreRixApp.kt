package br.com.velrerix

import android.app.Application
import session.SessionManager

/**
 * The application. Its start-up work is done by the androidx.startup initializers in
 * domain/initializer, which the manifest declares.
 */
class VelreRixApp : Application() {

    object SessionHelper {
        /** Signs the user out: the stored session is cleared. */
        fun logout() = clearSession()
    }

    companion object {
        fun clearSession() {
            // Under the session's lock, so a user refresh answering meanwhile cannot write the user back.
            SessionManager.getInstance().let { synchronized(it) { it.clear() } }
        }
    }
}
