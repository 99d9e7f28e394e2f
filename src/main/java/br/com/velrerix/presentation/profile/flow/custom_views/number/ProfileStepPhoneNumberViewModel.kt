/*
 * Builds the form result for the phone-number step. The number is read from a CountryCodePicker
 * that the view supplies. When documentData is present, its checkbox state is sent alongside the
 * number.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.number

import androidx.databinding.ObservableField
import app.profile.item.ProfileStepItem
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import com.hbb20.CountryCodePicker
import utils.PhoneNumberValidator

class ProfileStepPhoneNumberViewModel(profileStep: ProfileStep) : ProfileStepViewModel(profileStep) {

    private val phoneNumber = ObservableField<String>()

    private var countryCodePicker: CountryCodePicker? = null

    /**
     * Unvalidated result: it carries no fields and targets deepLinkJump.
     */
    override fun getFormValue(): ProfileStepItem {
        return ProfileStepItem(
            profileStep,
            null,
            profileStep.deepLinkJump,
        )
    }

    /**
     * The target prefers documentData's selectedValue and otherwise uses deepLinkAction.
     */
    override fun getValidatedValue(): ProfileStepItem {
        return ProfileStepItem(
            profileStep,
            buildExtraFields(),
            documentData?.selectedValue ?: profileStep.deepLinkAction,
        )
    }

    /**
     * With a picker, uses its full-number check; otherwise runs PhoneNumberValidator on
     * phoneNumber, which is an empty string when unset.
     */
    override fun isValid(): Boolean = countryCodePicker?.isValidFullNumber ?: PhoneNumberValidator.isValid(phoneNumber.get() ?: "")

    private fun buildExtraFields(): HashMap<String, Any?> = documentData?.let {
        val checkbox = it.entity
        val fullPhoneNumber = countryCodePicker?.fullNumberWithPlus ?: ""
        // With no checkbox text, only the number is sent; otherwise the text becomes a key for the
        // checked state, which is false when unset.
        if (checkbox.text == null) {
            hashMapOf<String, Any?>(profileStep.name to fullPhoneNumber)
        } else {
            hashMapOf<String, Any?>(
                profileStep.name to fullPhoneNumber,
                checkbox.text to (it.checked.get() ?: false),
            )
        }
    } ?: run {
        // Without documentData, only the number is sent, as an empty string if no picker has been
        // set.
        hashMapOf<String, Any?>(profileStep.name to (countryCodePicker?.fullNumberWithPlus ?: ""))
    }

    /**
     * This is the only accessor for the private phoneNumber field.
     */
    fun getPhoneNumber(): ObservableField<String> = phoneNumber

    fun setCountryCodePicker(countryCodePicker: CountryCodePicker?) {
        this.countryCodePicker = countryCodePicker
    }
}
