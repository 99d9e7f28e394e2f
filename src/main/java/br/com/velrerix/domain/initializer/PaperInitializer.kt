/*
 * Initialises the Paper storage library with the app context at startup. No other initializer has
 * to run first.
 */
package br.com.velrerix.domain.initializer

import android.content.Context
import io.paperdb.Paper
import androidx.startup.Initializer

internal class PaperInitializer : Initializer<Unit> {

    override fun create(context: Context) = initPaper(context)

    fun initPaper(context: Context) = Paper.init(context)

    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}
