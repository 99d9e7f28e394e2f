package br.com.velrerix.presentation.profile.flow.custom_views

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.ProfileStepNavigationListener
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.InvalidRgUfThrowable
import app.profile.item.ProfileCheckboxItem
import app.profile.item.ProfileStepItem
import app.profile.item.ProfileWarningItem

abstract class ProfileStepViewModel(val profileStep: ProfileStep) : ViewModel() {

    abstract fun getFormValue(): ProfileStepItem?
    abstract fun getValidatedValue(): ProfileStepItem?
    abstract fun isValid(): Boolean

    /**
     * A null description yields an empty name.
     */
    val stepName
        get() = profileStep.description ?: ""

    open val alternateKey
        get() = profileStep.title + "_alt"

    val isRequired
        get() = profileStep.optional

    fun clearErrorResource(errorResource: MutableLiveData<Int?>) {
        if (errorResource.value != null) errorResource.value = null
    }

    /**
     * Built once at construction. It is null when the step has no warning.
     */
    val placeOfBirthData = profileStep.warning?.let {
        ProfileWarningItem(it)
    }

    /**
     * Built once at construction. It is null when the step has no checkbox.
     */
    val documentData = profileStep.checkbox?.let {
        ProfileCheckboxItem(it)
    }

    /**
     * Validates the form and proceeds to the next step.
     * If the value is invalid, shows an error message.
     * If the value is valid, proceeds to the next step.
     *
     * @param listener The listener to be notified of navigation events.
     */
    open fun submit(listener: ProfileStepNavigationListener) {
        val defaultErrorResource = R.string.profile_error_fill_correctly
        try {
            // If the value is valid but getValidatedValue returns null, requireNotNull throws, and
            // the catch below shows the generic error.
            val item = if (isValid()) requireNotNull(getValidatedValue())
            else {
                listener.showError(defaultErrorResource)
                return
            }
            // Exceptions thrown by onNextStep are also caught below and reported as a fill error.
            listener.onNextStep(item)
        } catch (t: Throwable) {
            // Only InvalidRgUfThrowable gets its own message. Every other failure shows the
            // generic one.
            listener.showError(
                if(t is InvalidRgUfThrowable) R.string.profile_error_invalid_uf else defaultErrorResource
            )
        }
    }

    /**
     * Proceeds to the next step without validating the form.
     *
     * @param listener The listener to be notified of navigation events.
     */
    open fun submitWithoutValidation(listener: ProfileStepNavigationListener) {
        try {
            // A null form value throws here and becomes the generic error. Nothing is validated
            // first.
            val item = requireNotNull(getFormValue())
            listener.onNextStep(item)
        } catch (t: Throwable) {
            listener.showError(R.string.profile_error_fill_correctly)
        }
    }
}
