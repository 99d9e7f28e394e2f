package br.com.velrerix.domain.initializer

import android.content.Context
import n2.b_2
import session.SessionManager

internal class PreferencesInitializer : b_2<Unit> {

    override fun a(context: Context) = initPreferences(context)

    fun initPreferences(context: Context) {
        // Other initializers read SessionManager, so they list this class as a dependency.
        SessionManager.init(context)
    }

    override fun dependencies(): List<Class<out b_2<*>>> = mutableListOf()
}
