/*
 * Runs a form inside a live-stream detail screen where the user enters a cellphone number, a
 * birthday and contact consent, then sends them with the transmission's resource URI. Picker and
 * checkbox input goes into the view model's model, and the send state comes back through
 * stateLiveData. That state switches between three panels: the form scroll view, a loading
 * container, and one feedback panel used for both success and error. After an error, a back-press
 * callback is registered; back or retry asks the view model to reset the failed state, and the
 * form reappears when acceptJesusEvent fires.
 */
package br.com.velrerix.presentation.live.detail.acceptjesus

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.hideKeyboard
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.live.detail.LiveDetailNavigationListener
import com.google.android.material.datepicker.MaterialPickerOnPositiveButtonClickListener
import br.com.velrerix.databinding.LiveDetailAcceptJesusBinding
import app.datepicker.DatePickerLauncher
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.model.UiState

class LiveDetailAcceptJesusFragment : Fragment() {
    companion object {
        /**
         * Class.toString adds the "class " prefix, so this tag is that prefix followed by the
         * fully qualified class name.
         */
        val TAG: String = LiveDetailAcceptJesusFragment::class.java.toString()
        private const val TRANSMISSION_RESOURCE_URI_PARAM = "br.com.velrerix.transmission_resource_uri_key"

        /**
         * Use this factory rather than the constructor, so the URI sits in the arguments bundle
         * that the getter below reads.
         */
        fun newInstance(transmissionResourceUri: String): Fragment {
            return LiveDetailAcceptJesusFragment().apply {
                arguments = bundleOf(TRANSMISSION_RESOURCE_URI_PARAM to transmissionResourceUri)
            }
        }
    }

    // Kept in the arguments, so a fragment the system recreates still sends its transmission.
    private val transmissionResourceUri: String
        get() = requireArguments().getString(TRANSMISSION_RESOURCE_URI_PARAM).orEmpty()

    /**
     * Assigned in onCreateView; any access before that throws.
     */
    private lateinit var binding: LiveDetailAcceptJesusBinding
    private val viewModel: LiveDetailAcceptJesusViewModel by viewModel()
    /**
     * Holds a callback only while the error panel's back handling is registered; null otherwise.
     */
    private var backPressedCallback: OnBackPressedCallback? = null
    /**
     * Created in onViewCreated; the safe calls below do nothing while it is still null.
     */
    private var datePicker: DatePickerLauncher? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LiveDetailAcceptJesusBinding.inflate(inflater)
        binding.viewModel = viewModel
        // Lets the layout's bound expressions follow the view model's LiveData on this fragment's
        // lifecycle.
        binding.lifecycleOwner = this
        return binding.root
    }

    /**
     * Hiding clears field errors, so they are gone when the form is shown again. Disabling the
     * callback lets back presses reach other handlers while this fragment is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) viewModel.clearFieldErrors()
        backPressedCallback?.isEnabled = !hidden
    }

    /**
     * Observers are attached before listeners, and the date picker is created last.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
        bindListeners()
        setupDatePicker()
    }

    private fun setupDatePicker() {
        val callback =
            MaterialPickerOnPositiveButtonClickListener<Long> { onDateSelected(it) }
        // Using the child fragment manager ties the picker dialog to this fragment.
        datePicker = DatePickerLauncher(
            childFragmentManager, callback
        )
    }

    private fun observeViewModel() {
        observeFillFormEvents()
        observeSendAcceptJesus()
    }

    private fun observeFillFormEvents() {
        // Pushes the model's cellphone into the country-code picker, for example after
        // populateFromCurrentUser fills the model.
        viewModel.getModel().cellphone.observe(viewLifecycleOwner) {
            binding.liveDetailAcceptJesusCountryCode.setFullNumber(it)
        }
        // The Boolean payload is ignored; any delivered event brings the form back.
        viewModel.getAcceptJesusEvent().observe(viewLifecycleOwner, EventObserver<Boolean> {
            showFormFromCallback()
        })
    }

    private fun observeSendAcceptJesus() {
        val sendAcceptJesusState = viewModel.stateLiveData
        sendAcceptJesusState.observe(viewLifecycleOwner) {
            when (it) {
                is UiState.Processing -> {
                    // Closes the keyboard so it does not stay open over the loading view.
                    hideKeyboard()
                    showLoadingFromCallback()
                }

                is UiState.Processed -> {
                    showSuccessFromCallback()
                }

                is UiState.Error -> {
                    showErrorStateFromCallback()
                }

                // Idle, or null once a failed send is reset: the form comes back through acceptJesusEvent.
                else -> Unit
            }
        }
    }

    /**
     * The validity flag is passed along rather than checked here; the view model receives the raw
     * number, the country code and the consent flag together.
     */
    private fun submitForm() =
        viewModel.submitAcceptJesus(
            binding.liveDetailAcceptJesusCountryCode.fullNumberWithPlus,
            binding.liveDetailAcceptJesusCountryCode.selectedCountryCodeWithPlus,
            binding.liveDetailAcceptJesusCountryCode.isValidFullNumber,
            transmissionResourceUri,
            binding.liveDetailAcceptJesusAllowContact.isChecked
        )

    private fun bindListeners() {
        binding.liveDetailAcceptJesusUseMyData.setOnCheckedChangeListener { _, isChecked -> onAcceptCheckChanged(isChecked) }
        binding.liveDetailAcceptJesusSend.setOnClickListener { onSubmitClicked() }
        // The country-code picker reads the typed digits from this field, and fullNumberWithPlus
        // and isValidFullNumber depend on that.
        binding.liveDetailAcceptJesusCountryCode.registerCarrierNumberEditText(binding.liveDetailAcceptJesusCellphone)
        binding.liveDetailAcceptJesusCellphone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            override fun afterTextChanged(s: Editable?) {
                // The allow-contact box can only be used with a valid number. For example, a
                // partial number disables it and dims it to 0.5 alpha, and completing the number
                // restores full alpha. Its checked state is not changed here.
                val isFormValid = binding.liveDetailAcceptJesusCountryCode.isValidFullNumber
                binding.liveDetailAcceptJesusAllowContact.isEnabled = isFormValid
                if (isFormValid) {
                    binding.liveDetailAcceptJesusAllowContact.alpha = 1f
                } else {
                    binding.liveDetailAcceptJesusAllowContact.alpha = 0.5f
                }
            }
        })
        // Both gaining focus and clicking open the picker, each starting from the model's current
        // birthday, or from nothing if that is null.
        binding.liveDetailAcceptJesusDate.setOnFocusChangeListener { _, isFocused ->
            onDateFieldFocusChanged(
                isFocused
            )
        }
        binding.liveDetailAcceptJesusDate.setOnClickListener { onDatePickerClicked() }
    }

    private fun onSubmitClicked() {
        submitForm()
    }

    private fun onDateFieldFocusChanged(isFocused: Boolean) {
        // Losing focus does nothing.
        if (!isFocused) return
        datePicker?.showDatePicker(viewModel.getModel().birthdayMillis.value)
    }

    private fun onDatePickerClicked() {
        datePicker?.showDatePicker(viewModel.getModel().birthdayMillis.value)
    }

    private fun onDateSelected(selection: Long?) {
        // postValue sets the value asynchronously on the main thread, so observers see the
        // selected millis slightly later. A null selection clears the birthday.
        viewModel.getModel().birthdayMillis.postValue(selection)
    }

    private fun onAcceptCheckChanged(isChecked: Boolean) {
        // Only ticking the box fills the fields; unticking leaves the values as they are.
        if (!isChecked) return
        viewModel.populateFromCurrentUser(requireContext())
    }

    private fun showFormFromCallback() {
        showForm()
    }

    /**
     * Each of these show methods leaves exactly one of the three panels visible.
     */
    private fun showForm() {
        with(binding) {
            with(liveDetailAcceptJesusScrollView) { visible() }
            with(liveDetailAcceptJesusViewLoad) { viewContainerLoad.gone() }
            with(liveDetailAcceptJesusFeedback) { gone() }
        }
    }

    private fun showLoadingFromCallback() {
        showLoading()
    }

    private fun showLoading() {
        with(binding) {
            with(liveDetailAcceptJesusViewLoad) { viewContainerLoad.visible() }
            with(liveDetailAcceptJesusScrollView) { gone() }
            with(liveDetailAcceptJesusFeedback) { gone() }
        }
    }

    private fun showSuccessFromCallback() {
        showSuccessState()
    }

    /**
     * Unticking use-my-data here does not refill the fields, because onAcceptCheckChanged returns
     * early for false. After that, the model's fields and errors are cleared.
     */
    private fun resetForm() {
        with(binding) {
            with(liveDetailAcceptJesusScrollView) { scrollTo(0, 0) }
            with(liveDetailAcceptJesusUseMyData) { isChecked = false }
        }
        viewModel.clearFields()
        viewModel.clearFieldErrors()
    }

    /**
     * Called from the success panel's main action; it resets the visible form but does not touch
     * stateLiveData.
     */
    private fun restartForm() {
        resetForm()
        showForm()
    }

    private fun showErrorStateFromCallback() {
        showErrorState()
    }

    /**
     * The error layout hides the image and the secondary action, and turns the main action into
     * retry. showFeedbackState then hides the form and the loading view.
     */
    private fun showErrorState() {
        with(binding) {
            with(liveDetailAcceptJesusFeedback) {
                visible()
                with(liveDetailAcceptJesusFeedbackImage) { gone() }
                with(liveDetailAcceptJesusFeedbackMessage) { setText(R.string.live_detail_accept_jesus_msg_error) }
                with(liveDetailAcceptJesusFeedbackMainAction) {
                    setText(R.string.label_try_again)
                    setOnClickListener { onRetryClicked() }
                }
                with(liveDetailAcceptJesusFeedbackSecondaryAction) { gone() }
            }
        }

        showFeedbackState()
        addBackPressedCallback()
    }

    private fun onRetryClicked() {
        // Back on the form that comes back must leave it, so the error's back callback goes too.
        if (viewModel.resetFailedState()) {
            // If resetFailedState reports false, nothing changes: the callback stays registered
            // and the error panel remains.
            backPressedCallback?.remove()
            backPressedCallback = null
        }
    }

    // Enabled while the fragment is shown; onHiddenChanged toggles it after that.
    private fun addBackPressedCallback() {
        // A second error must not stack another callback; the first stays registered until a
        // reset of the failed state (back or retry) clears this field.
        if (backPressedCallback != null) return
        backPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, !isHidden) {
                // While enabled, this callback consumes the back press even when the reset fails,
                // so back then leaves the error panel in place.
                val isSuccess = viewModel.resetFailedState()
                if (isSuccess) {
                    remove()
                    backPressedCallback = null
                }
            }
    }

    /**
     * The success layout shows the image. Its main action restarts the form, and its secondary
     * action hands control to the host activity.
     */
    private fun showSuccessState() {
        with(binding) {
            with(liveDetailAcceptJesusFeedback) {
                visible()
                with(liveDetailAcceptJesusFeedbackImage) { visible() }
                with(liveDetailAcceptJesusFeedbackMessage) { setText(R.string.live_detail_accept_jesus_msg_success) }
            }
            with(liveDetailAcceptJesusFeedbackMainAction) {
                setText(R.string.live_detail_accept_jesus_hint_btn_main_success)
                setOnClickListener { onTryAgainClicked() }
            }
            with(liveDetailAcceptJesusFeedbackSecondaryAction) {
                setText(R.string.live_detail_accept_jesus_hint_btn_secondary_success)
                visible()
                setOnClickListener { onNavigationClicked() }
            }
        }

        showFeedbackState()
    }

    /**
     * Shared by the success and error states; the caller fills the panel's content first.
     */
    private fun showFeedbackState() {
        with(binding) {
            with(liveDetailAcceptJesusViewLoad) { viewContainerLoad.gone() }
            with(liveDetailAcceptJesusScrollView) { gone() }
            with(liveDetailAcceptJesusFeedback) { visible() }
        }
    }

    private fun onTryAgainClicked() {
        restartForm()
    }

    /**
     * The host activity must implement LiveDetailNavigationListener, or this cast throws.
     */
    private fun onNavigationClicked() {
        (requireActivity() as LiveDetailNavigationListener).onAcceptJesusFinished()
    }
}
