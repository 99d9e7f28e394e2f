/*
 * Empty lifecycle-aware ViewModel for the journey detail screen; holds no state.
 */
package br.com.velrerix.presentation.journey.screens.detail

import androidx.lifecycle.ViewModel

class JourneyDetailViewModel : ViewModel() {








}
