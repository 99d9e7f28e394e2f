/*
 * Lets the user replace their account email and, once the view model accepts the new address,
 * hands that address to the token screen. The fragment shows the current session email, sends the
 * typed address to the view model, and reacts to its state flow: Processing hides the keyboard and
 * shows a loading dialog, Processed closes the dialog and navigates, and Error closes it and shows
 * the message. In onViewCreated the collector is registered before the dialog is built. This works
 * because launchWhenStarted waits until the fragment is started, which comes after onViewCreated.
 */
package br.com.velrerix.presentation.settings.change_email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ChangeEmailFragmentBinding
import br.com.velrerix.presentation.base.extensions.hideKeyboard
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.settings.change_email.token.ChangeEmailTokenFragment
import dialogs.LoadingDialog2
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.model.UiState
import session.SessionManager

class ChangeEmailFragment : Fragment() {
    private val viewModel: ChangeEmailViewModel by viewModel()
    private lateinit var mLoadingDialog: LoadingDialog2

    private lateinit var binding: ChangeEmailFragmentBinding

    companion object {
        fun newInstance(): ChangeEmailFragment {
            val instance = ChangeEmailFragment()
            return instance
        }
    }

    private fun bindEmailValidation() {
        lifecycleScope.launchWhenStarted {
            // collectLatest cancels an unfinished handler when a newer state arrives. Idle leaves
            // the screen unchanged.
            viewModel.state.collectLatest {
                when (it) {
                    is UiState.Processing -> {
                        hideKeyboard()
                        mLoadingDialog.show()
                    }
                    is UiState.Processed -> navigateToTokenScreen()
                    is UiState.Error -> showErrorMessage(it.message)
                    is UiState.Idle -> Unit
                }
            }
        }
    }

    private fun submitEmail() {
        // Both the button and the keyboard Done action call this with the raw text.
        viewModel.changeEmail(binding.newEmailInput.text.toString())
    }

    private fun showErrorMessage(message: String?) {
        mLoadingDialog.cancel()
        // A null message shows an empty error label that is still made visible.
        binding.newEmailErrorMessage.text = message
        binding.newEmailErrorMessage.visible()
    }

    private fun navigateToTokenScreen() {
        mLoadingDialog.cancel()
        // The token screen receives the input text as it reads at navigation time. Without
        // addToBackStack, Back does not return to this form.
        requireActivity().supportFragmentManager
            .beginTransaction()
            .replace(
                R.id.settings_fragment,
                ChangeEmailTokenFragment.newInstance(binding.newEmailInput.text.toString())
            )
            .commit()
    }

    private fun fillCurrentEmail() {
        val user = SessionManager.getInstance().user

        // With no session user, the current-email view keeps its layout default.
        if (user != null)
            binding.currentEmail.text = user.email
    }

    private fun setScreenTitle() {
        // newInstance sets no arguments, so the title is null unless a caller supplies them.
        val title = arguments?.getString("EXTRA_TITLE")
        requireActivity().title = title
    }

    private fun bindListeners() {
        binding.submitButton.setOnClickListener {
            submitEmail()
        }

        binding.newEmailInput.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE)
                submitEmail()

            // Returning false leaves the action unconsumed, so the default IME handling still runs
            // after submitting.
            false
        }
    }

    private fun createLoadingDialog() {
        mLoadingDialog = LoadingDialog2.Builder(requireContext())
            .setCancelable(false)
            .setTexts(
                R.string.change_email_new_email_validation_dialog_title,
                R.string.change_email_new_email_validation_dialog_text
            )
            .build()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ChangeEmailFragmentBinding.inflate(inflater)
        // Binding expressions then follow the view's lifecycle rather than the fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setScreenTitle()
        fillCurrentEmail()
        bindEmailValidation()
        createLoadingDialog()
        bindListeners()
    }
}
