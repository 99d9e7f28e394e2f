package br.com.velrerix.presentation.feeling.pages

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import br.com.velrerix.comevangmissaocristo.R

/**
 * Base of the feeling dialogs: a floating card over the screen (each dialog draws its own card and
 * clears the window background).
 */
abstract class FeelingBaseDialogFragment : DialogFragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FeelingDialogTheme)
    }
}
