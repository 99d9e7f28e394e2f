/*
 * Shows the settings menu as a list and turns taps into navigation. Menu items from the view model
 * become SettingsMenuItemModel rows whose doAction calls back into the view model, and the view
 * model emits a SettingsNavigation that this fragment observes. That emission then shows the
 * logout confirmation, opens the delete-account dialog or runs the item's MenuAction.
 * onViewCreated must build the logout dialog before navigation is observed, and the adapter before
 * menu items are observed.
 */
package br.com.velrerix.presentation.settings.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.VelreRixApp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.SettingsFragmentBinding
import br.com.velrerix.presentation.base.activity.BaseSplashActivity
import br.com.velrerix.domain.model.settings.SettingsMenuItem
import br.com.velrerix.presentation.settings.ProfileSettingsNavigationOptions
import br.com.velrerix.presentation.settings.model.SettingsMenuItemModel
import app.ui.decoration.EdgeSpaceDecoration
import app.ui.decoration.ItemOffsetDecoration
import app.ui.decoration.ItemSpaceDecoration
import deleteaccount.DeleteAccountDialog
import presentation.helpers.DialogFactory
import org.koin.androidx.viewmodel.ext.android.viewModel
import settingsmenu.SettingsAdapter

class SettingsFragment : Fragment() {
    private lateinit var binding: SettingsFragmentBinding
    /**
     * Null until setupRecyclerView runs; while it is null, setItems is skipped.
     */
    private var adapter: SettingsAdapter? = null

    private val viewModel: SettingsHomeViewModel by viewModel()
    private val menuActionHandler = MenuActionHandler()

    /**
     * Rebuilt on each onViewCreated with the current context; showing it before createLogoutDialog
     * runs would throw, because it is lateinit.
     */
    private lateinit var mLogoutDialog: AlertDialog

    /**
     * Generates the dialog for logout confirmation
     */
    private fun createLogoutDialog() {
        // One listener only dismisses; the other also clears the session and restarts from the
        // splash activity.
        this.mLogoutDialog = DialogFactory.createConfirmDialog(
            requireContext(),
            getString(R.string.profile_home_logout_title),
            getString(R.string.profile_home_logout_message),
            { dialog, _ ->
                dialog?.dismiss()
            },
            getString(R.string.profile_home_logout_negative_button_text),
            { dialog, _ ->
                dialog?.dismiss()

                VelreRixApp.clearSession()

                BaseSplashActivity.restartSplash(requireActivity())
            },
            getString(R.string.profile_home_logout_positive_button_text)
        )
    }

    /**
     * Observes the view model's menu items and sets the adapter values when they change
     */
    private fun bindMenuItems() {
        // Each emission replaces the adapter's whole list, and the observer stops when the view is
        // destroyed.
        viewModel.menuItems.observe(viewLifecycleOwner) {
            val data = it.map { menuItem ->
                val value = SettingsMenuItemModel(menuItem, requireContext())
                // A tapped row goes to the view model, which picks the navigation option from the
                // item's action string.
                value.doAction = viewModel::doAction

                value
            }

            // set adapter values
            adapter?.setItems(data)
        }
    }

    /**
     * Binds the view model's navigation and reacts to the navigation options.
     */
    private fun bindNavigation() {
        // navigation keeps its last value, so an observer attached to a recreated view receives
        // the latest option again.
        // A value already held here was handled by an earlier view and is skipped once.
        var handled = viewModel.navigation.value
        viewModel.navigation.observe(viewLifecycleOwner) {
            // The check is by identity, so only the exact object present when this view was
            // created is skipped; a new emission is handled even if it is equal.
            if (it != null && it === handled) {
                handled = null
                return@observe
            }
            // Cleared on any emission, so at most the first replay can be skipped.
            handled = null
            when (it.options) {
                ProfileSettingsNavigationOptions.EXECUTE_MENU_ACTION -> executeMenuAction(it.item)
                // Works only because createLogoutDialog runs before bindNavigation.
                ProfileSettingsNavigationOptions.LOGOUT -> mLogoutDialog.show()
                // Each event creates a new dialog, shown in the activity's fragment manager.
                ProfileSettingsNavigationOptions.DELETE_ACCOUNT -> DeleteAccountDialog.newInstance()
                    .show(requireActivity().supportFragmentManager, "delete_account")
                else -> {}
            }
        }
    }

    /**
     * Populates the menu items RecyclerView with the Settings menu
     */
    private fun setupRecyclerView() {
        adapter = SettingsAdapter(requireContext(), this, ArrayList())

        // The dimension in pixels is cut to an int, so 8.5 becomes 8.
        val sizeDecoration = resources.getDimension(R.dimen.padding_or_margin_small).toInt()
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.VERTICAL, false)
            // The qualified this is needed because inside apply, adapter means the RecyclerView's
            // own property.
            adapter = this@SettingsFragment.adapter

            addItemDecoration(ItemSpaceDecoration(resources.getDimension(R.dimen.padding_or_margin_tiny).toInt(), false))
            addItemDecoration(ItemOffsetDecoration(sizeDecoration, 0))
            addItemDecoration(EdgeSpaceDecoration(sizeDecoration, true))
        }
    }

    private fun executeMenuAction(item: Any?) {
        // The item is typed Any?, and anything that is not a SettingsMenuItem is ignored.
        if (item is SettingsMenuItem) {
            try {
                // Unknown action keys throw from MenuActionHandler; catching that here keeps such
                // a tap from crashing the screen.
                menuActionHandler.execute(item, requireContext())
            } catch (e: IllegalArgumentException) {
                // actions without a handler are ignored
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SettingsFragmentBinding.inflate(inflater)
        // Tying binding to the view lifecycle stops its observers with the view, not the fragment.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        createLogoutDialog()
        bindNavigation()
        setupRecyclerView()
        bindMenuItems()
    }

    companion object {
        fun newInstance(): SettingsFragment = SettingsFragment()
    }
}
