/*
 * Maps each profile step status to the background drawable, color and label resources for its
 * circular button, so UI code reads all three from one constant.
 */
package br.com.velrerix.presentation.profile.home.ui_model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import br.com.velrerix.comevangmissaocristo.R

enum class ProfileFlowStepStatusUI(
    @DrawableRes val drawableRes: Int,
    @ColorRes val colorRes: Int,
    @StringRes val textRes: Int
) {
    REFUSED(
        drawableRes = R.drawable.bg_button_circular_error,
        colorRes = R.color.error,
        textRes = R.string.profile_home_filled_info_button_refused
    ),
    /**
     * NONE uses the "changed" background and label with the secondary color, not blank resources.
     */
    NONE(
        drawableRes = R.drawable.bg_button_circular_changed,
        colorRes = R.color.secondary,
        textRes = R.string.profile_home_filled_info_button_changed
    ),
}
