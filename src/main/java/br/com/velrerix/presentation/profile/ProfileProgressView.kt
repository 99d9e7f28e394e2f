package br.com.velrerix.presentation.profile

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.widget.ProgressBar
import androidx.core.content.ContextCompat
import br.com.velrerix.comevangmissaocristo.R

/**
 * The profile's completion bar (the profile tab's and the profile menu's `progress`): [setProgress]
 * takes the share filled in, from 0 to 1; [setStatus] false paints it in the error colour.
 */
class ProfileProgressView(context: Context, attrs: AttributeSet? = null) :
    ProgressBar(context, attrs, 0, android.R.style.Widget_ProgressBar_Horizontal) {
    init {
        max = 100
    }

    fun setProgress(value: Float) {
        progress = (value * 100).toInt()
    }

    fun setStatus(ok: Boolean) {
        progressTintList = ColorStateList.valueOf(ContextCompat.getColor(context, if (ok) R.color.secondary else R.color.error))
    }
}
