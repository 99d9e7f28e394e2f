package br.com.velrerix.presentation.feeling.pages.success

import android.os.Parcelable
import androidx.annotation.StringRes
import br.com.velrerix.comevangmissaocristo.R
import kotlinx.parcelize.Parcelize

/** What the success dialog tells after a follow-up is sent. */
@Parcelize
enum class FeelingSuccessPresentation(@StringRes val messageResourceId: Int) : Parcelable {
    PRAY(R.string.feeling_success_pray),
    TESTIMONY(R.string.feeling_success_testimony),
}
