/*
 * Builds the phone-number step of the profile flow. It inflates a data-bound layout and hands the
 * layout's country code picker to the view model. It then links the phone input to that picker.
 * After this, the view model validates and reads the full number through the picker instead of its
 * own text field.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.number

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.CustomView
import br.com.velrerix.presentation.profile.flow.custom_views.MyViewModelInjector
import br.com.velrerix.databinding.ProfileStepPhoneNumberBinding
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileStepPhoneNumberView(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomView(
    profileStep,
    viewLifecycleOwner,
    context,
    attrs,
    defStyleAttr,
) {

    override val viewModel: ProfileStepPhoneNumberViewModel by MyViewModelInjector(context).activity.inject {
        parametersOf(profileStep)
    }

    lateinit var binding: ProfileStepPhoneNumberBinding

    init {
        binding = ProfileStepPhoneNumberBinding.inflate(LayoutInflater.from(context), this, true)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        // Once the picker is set, isValid and buildExtraFields use it instead of their fallbacks.
        viewModel.setCountryCodePicker(binding.countryCodePicker)
        // The picker reads its carrier number from this input field.
        binding.countryCodePicker.registerCarrierNumberEditText(binding.phoneNumberInput)
    }
}
