/*
 * Holds and checks the state of a profile text step. The text starts from the step's value when
 * that value is a String. A validator chosen by the step type formats the text, checks it, and
 * supplies the input type and a watcher. An optional checkbox can switch validation off. isValid
 * puts an error resource id into errorMessage when a check fails, and getValidatedValue packs the
 * formatted text under the step's name.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.text

import android.widget.EditText
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import app.profile.item.ProfileStepItem
import mask.Regression
import validation.CepValidator
import validation.CpfValidationDelegation
import validation.CpfValidator
import validation.DefaultValidator
import validation.EmailValidator
import validation.FullNameValidator

class ProfileStepTextViewModel(profileStep: ProfileStep) : ProfileStepViewModel(profileStep) {

    val text = ObservableField<String>()
    val validationEnabled = MutableLiveData(true)
    val errorMessage = MutableLiveData<Int?>(null)

    /**
     * This is built during construction, from profileStep.type. Any type other than the four
     * listed cases gets DefaultValidator.
     */
    private val validator: CpfValidationDelegation = createValidator()

    init {
        loadInitialValue(profileStep)
        // Validation is skipped while a checkbox that disables this field is checked
        documentData?.checked?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Example: with disableField true, checking the box posts false, so isValid skips
                // the validator. Without disableField, validation stays on no matter what the box
                // holds. postValue applies the change later, not within this callback.
                validationEnabled.postValue(
                    if (profileStep.checkbox?.disableField == true) {
                        (sender as? ObservableField<*>)?.get() != true
                    } else {
                        true
                    },
                )
            }
        })
    }

    /**
     * Unlike getValidatedValue, this carries no field values and prefers deepLinkJump over
     * deepLinkAction.
     */
    override fun getFormValue(): ProfileStepItem? {
        return ProfileStepItem(
            profileStep,
            null,
            profileStep.deepLinkJump ?: profileStep.deepLinkAction,
        )
    }

    /**
     * Null text is treated as an empty string. The third argument prefers documentData's selected
     * value and falls back to the step's deep-link action.
     */
    override fun getValidatedValue(): ProfileStepItem {
        return ProfileStepItem(
            profileStep,
            hashMapOf(
                profileStep.name to validator.format(text.get() ?: ""),
            ),
            documentData?.selectedValue ?: profileStep.deepLinkAction,
        )
    }

    override fun isValid(): Boolean {
        // When validationEnabled is false or null, the step passes without checking. Otherwise a
        // non-null error id from the validator marks it invalid.
        if (validationEnabled.value == true) {
            val errorId = validator.isValid(text.get() ?: "")
            if (errorId != null) {
                errorMessage.value = errorId
                return false
            }
        }

        return true
    }

    fun getInputType(): Int? = validator.getInputType()

    fun createTextWatcher(editText: EditText): Regression? = validator.getWatcher(editText)

    private fun createValidator() = when (profileStep.type) {
        "cpf" -> CpfValidator()
        "cep" -> CepValidator()
        "full_name" -> FullNameValidator()
        "email" -> EmailValidator()
        else -> DefaultValidator()
    }

    /**
     * A non-String value, or a null one, leaves the text unset.
     */
    private fun loadInitialValue(profileStep: ProfileStep) {
        (profileStep.value as? String)?.let {
            text.set(it)
        }
    }
}
