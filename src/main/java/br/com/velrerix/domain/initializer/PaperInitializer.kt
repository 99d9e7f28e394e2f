package br.com.velrerix.domain.initializer

import android.content.Context
import io.paperdb.Paper
import n2.b_2

internal class PaperInitializer : b_2<Unit> {

    override fun a(context: Context) = initPaper(context)

    /**
     * Must run before any Paper book is read or written.
     */
    fun initPaper(context: Context) = Paper.init(context)

    override fun dependencies(): List<Class<out b_2<*>>> = mutableListOf()
}
