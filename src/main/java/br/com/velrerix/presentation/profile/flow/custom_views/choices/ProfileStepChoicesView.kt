/*
 * Shows a step's choice items as a vertical list whose rows are bound to items from the view
 * model. The adapter gets this view as its listener, so a row tap comes back to onChoiceSelected.
 * That method clears every item and then marks only the tapped one as selected.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.choices

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.CustomView
import br.com.velrerix.presentation.profile.flow.custom_views.MyViewModelInjector
import br.com.velrerix.databinding.ProfileStepChoicesBinding
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileStepChoicesView(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomView(
    profileStep,
    viewLifecycleOwner,
    context,
    attrs,
    defStyleAttr
), ProfileStepChoiceListener {
    // Resolved from the hosting activity's Koin scope, parameterised with the step
    override val viewModel: ProfileStepChoicesViewModel by MyViewModelInjector(context).activity
        .inject { parametersOf(profileStep) }

    var binding: ProfileStepChoicesBinding
    var profileStepChoicesViewAdapter: ProfileStepChoicesViewAdapter? = null

    init {
        // Passing true attaches the inflated layout to this view, so the layout becomes its child.
        binding = ProfileStepChoicesBinding.inflate(LayoutInflater.from(context), this, true)

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        // The list is read once here, so later changes to choiceItems never reach the adapter; a
        // null list gives no rows.
        profileStepChoicesViewAdapter = ProfileStepChoicesViewAdapter(
            viewModel
                .choiceItems.value ?: emptyList(),
            viewLifecycleOwner,
            this
        )

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = profileStepChoicesViewAdapter
        }
    }

    override fun onChoiceSelected(option: ProfileStepChoiceItem) {
        // Clearing comes first so the tapped item stays selected; in the other order it would be
        // cleared too.
        viewModel.clearSelection()
        option.selected.value = true
    }

}
