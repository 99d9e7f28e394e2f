package br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_text

import android.app.Application
import androidx.core.text.HtmlCompat
import androidx.lifecycle.AndroidViewModel
import br.com.velrerix.domain.model.dallatix.Dallatix

/** The text tab of a loaded preach: its HTML text made readable. */
class DallatixTextViewModel(
    initialDallatix: Dallatix,
    application: Application,
) : AndroidViewModel(application) {
    val dallatix = initialDallatix

    val text: CharSequence = HtmlCompat.fromHtml(initialDallatix.text.orEmpty(), HtmlCompat.FROM_HTML_MODE_LEGACY)
}
