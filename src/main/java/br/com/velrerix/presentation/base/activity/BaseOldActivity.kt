package br.com.velrerix.presentation.base.activity

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.Toolbar
import br.com.velrerix.comevangmissaocristo.R

/** An activity that shows [getLayoutId] (a base_layout) and, on [setupToolbar], its toolbar titled [getScreenTitle]. */
abstract class BaseOldActivity : BaseActivity() {
    @LayoutRes
    abstract fun getLayoutId(): Int

    abstract fun getScreenTitle(): String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayoutId())
    }

    fun setupToolbar() {
        setupToolbar(requireViewById<Toolbar>(R.id.base_layout_toolbar))
        title = getScreenTitle()
    }
}
