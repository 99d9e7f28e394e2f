/*
 * Checks BaseColoredStatusBarActivity through a small subclass. setupToolbar must show the
 * activity's title on the toolbar and add an up button that finishes the screen. The window's
 * status bar must be the primary colour darkened. Colours are compared in HSV: the hue must stay
 * within 1 degree, and the brightness must be 0.65 of the primary's.
 */
package br.com.velrerix.presentation.base.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.testing.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppTestRunner::class)
class BaseActivityTest {

    /** A screen as the app's own ones set theirs up: a toolbar handed to setupToolbar, then a title. */
    class ToolbarScreen : BaseColoredStatusBarActivity() {
        lateinit var toolbar: Toolbar

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            toolbar = Toolbar(this)
            // The toolbar is made the content view before setupToolbar receives it, and the title
            // is set afterwards. The first assertion shows that a title set later still reaches
            // the toolbar.
            setContentView(toolbar)
            setupToolbar(toolbar)
            title = "Configurações"
        }
    }

    @Test
    fun toolbarShowsTheTitleAndItsUpArrowGoesBack() {
        val screen = Robolectric.buildActivity(ToolbarScreen::class.java).setup().get()

        assertEquals("Configurações", screen.toolbar.title)
        // single() also asserts that the toolbar holds exactly one ImageButton, the navigation
        // button.
        screen.toolbar.children.filterIsInstance<ImageButton>().single().performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun statusBarIsThePrimaryColourDarkened() {
        val screen = Robolectric.buildActivity(ToolbarScreen::class.java).setup().get()
        val primary = FloatArray(3).also { Color.colorToHSV(screen.getColor(R.color.primary), it) }
        val statusBar = FloatArray(3).also { Color.colorToHSV(screen.window.statusBarColor, it) }

        assertEquals(primary[0], statusBar[0], 1f)
        // For example, a primary brightness of 0.8 requires a status bar brightness of 0.52,
        // within 0.01.
        assertEquals(primary[2] * 0.65f, statusBar[2], 0.01f)
    }
}
