/*
 * Wraps one feeling type with a selected flag exposed as LiveData, starting false; select and
 * deselect only set this flag and leave other options untouched.
 */
package br.com.velrerix.presentation.feeling.pages.main

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.presentation.feeling.entities.FeelingTypePresentation

class FeelingTypeSelectable(val feelingType: FeelingTypePresentation) {
    private val mutableSelected = MutableLiveData(false)
    val selected: LiveData<Boolean> = mutableSelected

    fun select() {
        mutableSelected.value = true
    }

    fun deselect() {
        mutableSelected.value = false
    }
}
