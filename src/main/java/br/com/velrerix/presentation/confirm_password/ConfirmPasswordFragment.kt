/*
 * Shows a confirm-password screen. Once the view exists, it installs the layout's toolbar as the
 * activity's action bar, wires the confirm button and starts collecting the view model's state.
 * Pressing confirm posts a fragment result under CONFIRM_PASSWORD_REQUEST_KEY with true under
 * CONFIRM_PASSWORD_BUNDLE_KEY, then pops the back stack. The binding is created in onCreateView,
 * so it must exist before the setup calls in onViewCreated use it.
 */
package br.com.velrerix.presentation.confirm_password

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.FragmentConfirmPasswordBinding
import kotlinx.coroutines.flow.collect
import app.ui.model.UiState

class ConfirmPasswordFragment : Fragment() {
    private lateinit var binding: FragmentConfirmPasswordBinding
    private val viewModel: ConfirmPasswordViewModel by viewModels()

    private fun setupToolbar() {
        // The host activity must be an AppCompatActivity, or this cast throws ClassCastException.
        val activity = (requireActivity() as AppCompatActivity).also {
            it.setSupportActionBar(binding.toolbarLayout.toolbar)
        }

        activity.supportActionBar?.setDisplayHomeAsUpEnabled(true)
        requireActivity().title = getString(R.string.confirm_password_toolbar_title)
    }

    private fun bindPassword() {
        // The fragment's lifecycle scope runs this collection, not the view's, and pauses it while
        // the fragment is below CREATED.
        lifecycleScope.launchWhenCreated {
            viewModel.state.collect {
                // No state currently triggers any UI change.
                when (it) {
                    is UiState.Error,
                    is UiState.Idle,
                    is UiState.Processed,
                    is UiState.Processing,
                    -> Unit
                }
            }
        }
    }

    private fun setupClickListener() {
        binding.confirmButton.setOnClickListener {
            // The bundle always carries true, so the receiver learns only that confirm was
            // pressed.
            this.setFragmentResult(CONFIRM_PASSWORD_REQUEST_KEY, bundleOf(CONFIRM_PASSWORD_BUNDLE_KEY to true))

            (requireActivity() as AppCompatActivity).supportFragmentManager.popBackStack()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentConfirmPasswordBinding.inflate(inflater)
        // Ties the layout's binding expressions to the view's lifecycle rather than the
        // fragment's.
        binding.lifecycleOwner = viewLifecycleOwner

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        setupClickListener()

        bindPassword()
    }

    companion object {
        const val CONFIRM_PASSWORD_REQUEST_KEY = "CONFIRM_PASSWORD_REQUEST_KEY"
        const val CONFIRM_PASSWORD_BUNDLE_KEY = "CONFIRM_PASSWORD_BUNDLE_KEY"
    }
}
