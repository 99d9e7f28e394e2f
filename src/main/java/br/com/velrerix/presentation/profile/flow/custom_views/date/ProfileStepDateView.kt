/*
 * Builds the date step of the profile flow. It inflates a data-bound layout, attaches the step's
 * view model and opens a date picker when the input field gains focus or is tapped. A picked date
 * goes into the view model's birthDateMillis. The picker is then reopened with that stored value.
 * The range of days the picker allows is set from the step type. The binding has to be inflated
 * before attachListeners runs, because that method reads binding.dateInput and a lateinit binding
 * read before it is assigned throws.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.date

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.base.fields.DatePickerRange
import br.com.velrerix.presentation.profile.flow.custom_views.CustomView
import br.com.velrerix.presentation.profile.flow.custom_views.MyViewModelInjector
import br.com.velrerix.databinding.ProfileStepDateBinding
import app.datepicker.DatePickerController
import app.datepicker.DatePickerListener
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileStepDateView(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    private val fragmentManager: FragmentManager,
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
    /**
     * Injected through the activity returned by MyViewModelInjector, with this step passed as the
     * Koin parameter.
     */
    override val viewModel: ProfileStepDateViewModel by MyViewModelInjector(context).activity.inject {
        parametersOf(profileStep)
    }

    private var datePicker: DatePickerController? = null
    lateinit var binding: ProfileStepDateBinding

    init {
        // Passing true attaches the inflated layout to this view as its child.
        binding = ProfileStepDateBinding.inflate(LayoutInflater.from(context), this, true)
        // Lets the binding observe LiveData from the view model, such as formattedBirthDate, for
        // this lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        createDatePicker()
        attachListeners()
    }

    private fun createDatePicker() {
        val listener = object : DatePickerListener {
            override fun onDateSelected(selection: Long) {
                viewModel.birthDateMillis.value = selection
            }
        }

        // A "previous_date" step allows past days and a "future_date" step allows future days; any
        // other type gets no limit. isDateAllowed in the view model applies the same mapping when
        // the step is validated.
        val allowedDayRange = when (viewModel.profileStep.type) {
            "previous_date" -> DatePickerRange.PAST
            "future_date" -> DatePickerRange.FUTURE
            else -> DatePickerRange.NONE
        }

        datePicker = DatePickerController(
            fragmentManager,
            listener,
            allowedDayRange,
            R.string.profile_item_birthday_title,
        )
    }

    private fun attachListeners() {
        // Opens the picker only when focus is gained, passing the current value, which is null
        // when no date has been chosen yet.
        binding.dateInput.setOnFocusChangeListener { v, start ->
            if (start) datePicker?.show(viewModel.birthDateMillis.value)
        }

        // A tap also opens the picker, because a field that already has focus gets no new
        // focus-change event.
        binding.dateInput.setOnClickListener {
            datePicker?.show(viewModel.birthDateMillis.value)
        }
    }
}
