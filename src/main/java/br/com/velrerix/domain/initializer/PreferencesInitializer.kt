/*
 * Initialises SessionManager at startup with no prerequisites. The OneSignal and worker
 * initializers depend on it, so the session exists before they read it.
 */
package br.com.velrerix.domain.initializer

import android.content.Context
import androidx.startup.Initializer
import session.SessionManager

internal class PreferencesInitializer : Initializer<Unit> {

    override fun create(context: Context) = initPreferences(context)

    fun initPreferences(context: Context) {
        SessionManager.init(context)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}
