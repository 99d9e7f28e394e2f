/*
 * Callbacks to advance to a given step item or show a string-resource error.
 */
package br.com.velrerix.presentation.profile.flow

import androidx.annotation.StringRes
import app.profile.item.ProfileStepItem

interface ProfileStepNavigationListener {
  fun onNextStep(nextStep: ProfileStepItem)
  fun showError(@StringRes messageRes: Int)
}
