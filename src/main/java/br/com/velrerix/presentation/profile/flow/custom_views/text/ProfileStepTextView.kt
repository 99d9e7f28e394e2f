/*
 * Builds the text-input view for one profile step. It inflates its layout and binds it to a view
 * model that is injected with the step as parameter. It then lets that view model's validator pick
 * the field's input type and an optional text watcher.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.text

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.CustomView
import br.com.velrerix.presentation.profile.flow.custom_views.MyViewModelInjector
import br.com.velrerix.databinding.ProfileStepTextBinding
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileStepTextView(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomView(profileStep, viewLifecycleOwner, context, attrs, defStyleAttr) {

    /**
     * This is a lazy delegate, so the view model is created at its first read, which happens
     * inside init while the binding is set up.
     */
    override val viewModel: ProfileStepTextViewModel by MyViewModelInjector(context).activity.inject { parametersOf(profileStep) }

    var binding: ProfileStepTextBinding

    init {
        binding = ProfileStepTextBinding.inflate(LayoutInflater.from(context), this, true).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ProfileStepTextView.viewModel
        }

        // This must run after inflation, because setupInput reads binding.profileCustomViewText. A
        // null watcher or a null input type leaves the field's default in place.
        setupInput()
    }

    private fun setupInput() {
        binding.profileCustomViewText.apply {
            viewModel.createTextWatcher(binding.profileCustomViewText)?.let { addTextChangedListener(it) }
            viewModel.getInputType()?.let { inputType = it }
        }
    }
}
