/*
 * Extends the toolbar setup to paint the status bar a darker shade of the app's primary color.
 */
package br.com.velrerix.presentation.base.activity

import android.graphics.Color
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import br.com.velrerix.comevangmissaocristo.R

abstract class BaseColoredStatusBarActivity : BaseActivity() {
    override fun setupToolbar(toolbar: Toolbar) {
        super.setupToolbar(toolbar)

        window.apply {
            // The system bar background flag must be on and translucency off, or statusBarColor
            // has no effect.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = darkenColor(resources.getColor(R.color.primary))
        }
    }

    /*
        Used to darken a color to be set at colored status bar
     */
    fun darkenColor(color: Int): Int {
        val factor = 0.65f
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        // Only brightness is scaled, so hue and saturation stay the same; a value of 1.0 becomes
        // 0.65, which is 35% darker.
        hsv[2] *= factor
        return Color.HSVToColor(hsv)
    }
}
