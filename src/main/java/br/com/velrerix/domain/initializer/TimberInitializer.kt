/*
 * Registered as a startup step with no dependencies, but its body is empty, so running it sets
 * nothing up.
 */
package br.com.velrerix.domain.initializer

import android.content.Context
import androidx.startup.Initializer

internal class TimberInitializer : Initializer<Unit> {

    override fun create(context: Context) = initTimber(context)

    fun initTimber(context: Context) {
        // No logger is set up.
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}
