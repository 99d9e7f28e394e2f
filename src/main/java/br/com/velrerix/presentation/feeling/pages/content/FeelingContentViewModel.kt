/*
 * Holds the feeling type passed in through Koin parameters; null when arguments lacked it.
 */
package br.com.velrerix.presentation.feeling.pages.content

import androidx.lifecycle.ViewModel
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation

class FeelingContentViewModel(val feelingType: FeelingTypePresentation?) : ViewModel()
