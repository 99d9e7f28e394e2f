/*
 * Holds the outcome read from the success dialog's arguments.
 */
package br.com.velrerix.presentation.feeling.pages.success

import androidx.lifecycle.ViewModel

class FeelingSuccessViewModel(val success: FeelingSuccessPresentation) : ViewModel()
