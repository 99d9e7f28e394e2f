package br.com.velrerix.domain.initializer

import android.content.Context
import n2.b_2

internal class TimberInitializer : b_2<Unit> {

    override fun a(context: Context) = initTimber(context)

    fun initTimber(context: Context) {
        // No logger is set up.
    }

    /**
     * No prerequisites, so its order among the initializers is unconstrained.
     */
    override fun dependencies(): List<Class<out b_2<*>>> = mutableListOf()
}
