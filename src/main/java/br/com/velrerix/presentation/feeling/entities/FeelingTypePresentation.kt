package br.com.velrerix.presentation.feeling.entities

import android.os.Parcelable
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import br.com.velrerix.comevangmissaocristo.R
import kotlinx.parcelize.Parcelize

/**
 * The feelings offered by the "how are you feeling" dialog: the name the server keeps, the text
 * and icon shown, and the dialog that follows the answer.
 */
@Parcelize
enum class FeelingTypePresentation(
    val type: String,
    @StringRes val textResourceId: Int,
    @DrawableRes val image: Int,
    val next: Next,
) : Parcelable {
    HAPPY("happy", R.string.feeling_type_happy, R.drawable.feeling_happy_icon, Next.GOOD),
    GRATEFUL("grateful", R.string.feeling_type_grateful, R.drawable.feeling_grateful_icon, Next.TESTIMONY),
    SAD("sad", R.string.feeling_type_sad, R.drawable.feeling_sad_icon, Next.PRAY),
    ANXIOUS("anxious", R.string.feeling_type_anxious, R.drawable.feeling_anxious_icon, Next.PRAY),
    FAITHLESSNESS("faithlessness", R.string.feeling_type_faithlessness, R.drawable.feeling_faithlessness_icon, Next.CONTENT);

    /** The dialog shown after this feeling is sent. */
    enum class Next { GOOD, CONTENT, PRAY, TESTIMONY }

    companion object {
        /** The feeling the server names [type]; an unknown or missing one shows as faithlessness. */
        fun fromType(type: String?): FeelingTypePresentation = values().firstOrNull { it.type == type } ?: FAITHLESSNESS
    }
}
