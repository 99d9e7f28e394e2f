/*
 * Runs the prayer-request form. It normally inflates its own data-bound layout, and setBinding can
 * also hand it a form from elsewhere. The layout is tied to a Koin view model whose in-live flag
 * comes from the fragment arguments. A send tap reaches the view model only when a session user
 * exists; otherwise a login dialog is shown. Observers fill the category dropdown, hide the
 * keyboard while a send is processing and close the form through the host activity. The binding
 * must exist before onViewCreated, because every observer and the button setup read it.
 */
package br.com.velrerix.presentation.live.detail.askforprayer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.hideKeyboard
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.live.detail.LiveDetailNavigationListener
import br.com.velrerix.databinding.LiveDetailAskForPrayerBinding
import presentation.helpers.DialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import session.SessionManager
import app.ui.model.UiState

open class LiveDetailAskForPrayerFragment : Fragment() {

    companion object {
        val TAG: String = LiveDetailAskForPrayerFragment::class.java.toString()

        fun newInstance(isPrayerRequestInLive: Boolean = false): Fragment =
            LiveDetailAskForPrayerFragment().apply {
                // This key must match the one read in the view model parameters below; a missing
                // argument falls back to false there.
                arguments = bundleOf("br.com.velrerix.is_prayer_request_in_live_key" to isPrayerRequestInLive)
            }
    }

    /**
     * The delegate is lazy, so the arguments are read when the view model is first used, which is
     * in onCreateView.
     */
    val viewModel by viewModel<LiveDetailAskForPrayerViewModel> {
        parametersOf(arguments?.getBoolean("br.com.velrerix.is_prayer_request_in_live_key") ?: false)
    }
    private lateinit var binding: LiveDetailAskForPrayerBinding

    /** The home's prayer tab (HomeProPrayerRequestFragment) inflates its own layout and hands the included form here. */
    fun setBinding(binding: LiveDetailAskForPrayerBinding) {
        this.binding = binding
    }

    /**
     * A fresh binding is always inflated here, replacing any binding passed earlier through
     * setBinding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveDetailAskForPrayerBinding.inflate(inflater).apply {
            viewModel = this@LiveDetailAskForPrayerFragment.viewModel
            lifecycleOwner = this@LiveDetailAskForPrayerFragment
            // This pushes the view model's current values into the views now instead of on the
            // next frame.
            executePendingBindings()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindObservers()
        setupSendButton()
        // The checkbox reflects the session user at view creation only; calling
        // updateWhatsAppCheckbox again refreshes it.
        updateWhatsAppCheckbox()
    }

    /**
     * Nothing happens when the form is hidden. When it is shown again, a null send state resets
     * both state and errors; any other state keeps the send state and clears only the field
     * errors.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        when {
            !hidden && viewModel.sendState.value == null -> viewModel.resetErrors()
            !hidden -> viewModel.model.clearErrors()
        }
    }

    private fun bindObservers() {
        bindSendAskForPrayer()
        bindCategories()
    }

    private fun setupSendButton() {
        binding.sendButton.setOnClickListener {
            submitAskForPrayer()
        }
    }

    /**
     * Each emission builds a new adapter from the names and highlights the first entry. The method
     * is open so subclasses can replace how the dropdown is filled.
     */
    open fun bindCategories() {
        viewModel.model.categoryNames.observe(viewLifecycleOwner) {
            val adapter = ArrayAdapter(
                requireContext(),
                R.layout.item_autocomplete_textview_donnation,
                it
            )
            binding.autoCompleteCategory.setAdapter(adapter)
            binding.autoCompleteCategory.setListSelection(0)
        }
    }

    fun updateWhatsAppCheckbox() {
        // A missing user and a blank phone both hide the checkbox.
        val mobilePhone = SessionManager.getInstance().getUser()?.mobilePhone
        if (!mobilePhone.isNullOrBlank()) {
            binding.cbxHaswhatsapp.visible()
        } else {
            binding.cbxHaswhatsapp.gone()
        }
    }

    fun bindSendAskForPrayer() {
        // Only Processing acts here; the other states are ignored by this observer.
        viewModel.sendState.observe(viewLifecycleOwner) { state ->
            if (state is UiState.Processing) hideKeyboard()
        }

        // The Event payload is not inspected. The activity must implement
        // LiveDetailNavigationListener, or this cast throws.
        viewModel.dismissEvent.observe(viewLifecycleOwner) {
            (requireActivity() as LiveDetailNavigationListener).closeAskForPrayer()
        }
    }

    fun isUserLoggedIn(): Boolean {
        return SessionManager.getInstance().getUser() != null
    }

    /**
     * Logged-in means only that SessionManager currently returns a user.
     */
    fun submitAskForPrayer() {
        if (isUserLoggedIn()) {
            viewModel.sendAskForPrayer()
        } else {
            showLoginDialog()
        }
    }

    fun showLoginDialog() {
        DialogFactory.createLoginRequiredDialog(requireActivity(), 10001).show()
    }
}
