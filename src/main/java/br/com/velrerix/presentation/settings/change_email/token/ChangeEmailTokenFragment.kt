/*
 * Runs the screen where the user enters a six-digit token to confirm a change to a new email
 * address. The new address travels in the fragment arguments and reaches the view model as a Koin
 * parameter. The fragment collects the view model's uiState: Processing shows a non-cancelable
 * loading dialog, Processed saves the returned user to the session and shows a success dialog that
 * closes the activity, and Error shows the message under the field. A sixty-second countdown keeps
 * the resend button disabled and restarts on every resend.
 */
package br.com.velrerix.presentation.settings.change_email.token

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.presentation.base.extensions.addOnTextChange
import br.com.velrerix.presentation.base.extensions.disable
import br.com.velrerix.presentation.base.extensions.enable
import br.com.velrerix.presentation.base.extensions.hideKeyboard
import br.com.velrerix.presentation.base.extensions.invisible
import br.com.velrerix.presentation.base.extensions.visible
import com.google.android.material.button.MaterialButton
import dialogs.LoadingDialog2
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.ui.model.UiState
import br.com.velrerix.databinding.ChangeEmailTokenBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import session.SessionManager

class ChangeEmailTokenFragment : Fragment() {

    private lateinit var binding: ChangeEmailTokenBinding

    /**
     * Built lazily on first access, which is bindView reading viewModel.email; the NEW_EMAIL
     * string goes in as the parameter, or null when the fragment has no arguments.
     */
    private val viewModel: ChangeEmailTokenViewModel by viewModel {
        parametersOf(arguments?.getString(NEW_EMAIL))
    }

    private lateinit var loadingDialog: LoadingDialog2
    /**
     * Reassigned on every initCountDown call, so cancel only ever reaches the most recently
     * started timer.
     */
    private lateinit var countDownTimer: CountDownTimer

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ChangeEmailTokenBinding.inflate(inflater).apply {
            // Tying the binding to the view lifecycle lets LiveData bound in the layout stop
            // updating once the view is destroyed.
            lifecycleOwner = viewLifecycleOwner
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindView()
        setupListeners()
        bindTokenResult()
        createLoadingDialog()
        initCountDown()
    }

    override fun onDetach() {
        super.onDetach()
        // Stops pending ticks, which would otherwise touch binding and requireContext after the
        // fragment is gone.
        countDownTimer.cancel()
    }

    private fun finishActivity() {
        requireActivity().finish()
    }

    private fun bindTokenResult() {
        lifecycleScope.launch {
            // collectLatest drops the handling of an older state when a newer one arrives; both
            // Processed and Error cancel the loading dialog that Processing opened.
            viewModel.uiState.collectLatest { uiState ->
                when (uiState) {
                    is UiState.Idle -> Unit
                    is UiState.Processing -> {
                        hideKeyboard()
                        loadingDialog.show()
                    }
                    is UiState.Processed -> handleUserUpdate(uiState.data)
                    is UiState.Error -> showErrorMessage(uiState.message)
                }
            }
        }
    }

    private fun bindView() {
        binding.tokenLabel.text = getString(R.string.change_email_token_label_text, viewModel.email)

        // The confirm button is enabled only at exactly MAX_LENGTH characters: five typed keeps it
        // disabled, six enables it.
        binding.confirmationTokenEdt.addOnTextChange { text ->
            binding.confirmButton.isEnabled = text.length == MAX_LENGTH
        }
    }

    private fun disableResendButton() {
        binding.resendTokenBtn.disable()
        binding.resendTokenBtn.setTextColor(
            ContextCompat.getColor(requireContext(), R.color.on_surface_variant)
        )
    }

    private fun initCountDown() {
        disableResendButton()
        binding.resendTokenTimer.visible()

        // Runs 60,000 ms with a tick every 1,000 ms; seconds uses integer division, so 59,400 ms
        // left shows 59.
        countDownTimer = object : CountDownTimer(60_000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val seconds = millisUntilFinished / 1000
                binding.resendTokenTimer.text =
                    getString(R.string.confirmation_token_resend_token_timer_text, seconds)
            }

            // Only here does the resend button become usable again, with the secondary color
            // restored and the timer label hidden.
            override fun onFinish() {
                binding.resendTokenBtn.enable()

                binding.resendTokenBtn.setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.secondary)
                )
                binding.resendTokenTimer.invisible()
            }
        }.start()
    }

    private fun handleUserUpdate(user: BasicUserPerson) {
        saveUser(user)

        loadingDialog.cancel()
        // Cancelling stops the timer from re-enabling resend while the success dialog is open.
        countDownTimer.cancel()

        showSuccessDialog()
    }

    private fun showErrorMessage(message: String) {
        loadingDialog.cancel()
        binding.confirmationTokenErrorMessage.text = message
        binding.confirmationTokenErrorMessage.visible()
    }

    private fun resendToken() {
        viewModel.resendToken()
        // The button is enabled only after onFinish, so the earlier timer has already ended before
        // this call replaces it.
        initCountDown()
    }

    private fun confirmToken() {
        viewModel.sendToken(binding.confirmationTokenEdt.text.toString())
    }

    private fun setupListeners() {
        binding.resendTokenBtn.setOnClickListener { resendToken() }
        binding.confirmButton.setOnClickListener { confirmToken() }
        binding.confirmationTokenEdt.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    confirmToken()
                }
            }
            // Returning false leaves the default editor action handling in place after
            // confirmToken runs.
            false
        }
    }

    private fun createLoadingDialog() {
        loadingDialog = LoadingDialog2.Builder(requireContext())
            .setCancelable(false)
            .setTexts(
                R.string.confirmation_token_loading_dialog_text,
                R.string.change_email_new_email_validation_dialog_text
            ).build()
    }

    private fun showSuccessDialog() {
        val dialog = Dialog(requireContext()).apply {
            setContentView(R.layout.dialog_change_email_success)
            setCancelable(false)
            // The transparent inset of 24 pixels on every side keeps the full-width dialog from
            // touching the screen edges.
            window?.setBackgroundDrawable(
                InsetDrawable(
                    ColorDrawable(Color.TRANSPARENT),
                    24,
                )
            )
            window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        // requireViewById throws if the layout has no view with this id.
        dialog.requireViewById<MaterialButton>(R.id.success_dialog_success_btn).setOnClickListener {
            dialog.dismiss()
            finishActivity()
        }

        dialog.show()
    }

    private fun saveUser(user: BasicUserPerson) {
        SessionManager.getInstance().updateUser(user)
    }

    companion object {
        private const val NEW_EMAIL = "br.com.velrerix.new_email"
        private const val MAX_LENGTH = 6

        /**
         * Stores the new email under NEW_EMAIL, the key the view model parameter is read from.
         */
        fun newInstance(newEmail: String): ChangeEmailTokenFragment {
            return ChangeEmailTokenFragment().apply {
                arguments = bundleOf(NEW_EMAIL to newEmail)
            }
        }
    }
}
