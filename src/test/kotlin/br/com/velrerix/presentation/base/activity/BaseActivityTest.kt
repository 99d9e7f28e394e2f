package br.com.velrerix.presentation.base.activity

import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import br.com.velrerix.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppTestRunner::class)
class BaseActivityTest {

    /** A screen as the app's own ones set theirs up: a toolbar handed to setupToolbar, then a title. */
    class ToolbarScreen : BaseActivity() {
        lateinit var toolbar: Toolbar

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            toolbar = Toolbar(this)
            setContentView(toolbar)
            setupToolbar(toolbar)
            title = "Configurações"
        }
    }

    @Test
    fun toolbarShowsTheTitleAndItsUpArrowGoesBack() {
        val screen = Robolectric.buildActivity(ToolbarScreen::class.java).setup().get()

        assertEquals("Configurações", screen.toolbar.title)
        screen.toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(screen.isFinishing)
    }
}
