/*
 * Shows the account-deletion screen: a list of reasons to choose from, a continue button, and the
 * progress and result of the deletion request. The view model is built from the boolean extra that
 * start() puts in the intent and the session person's group id, then bound to the layout. While
 * the activity is at least STARTED, two coroutines collect from the view model: the reason list
 * goes into the adapter, and each message state drives the loading dialog, an error toast or the
 * success dialog. A tap on a choice clears every selection through the view model and then selects
 * the tapped choice again unless it was already selected.
 */
package br.com.velrerix.presentation.settings.delete_account

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import session.SessionManager
import viewbinding.bindingProperty
import app.ui.decoration.EdgeSpaceDecoration
import app.ui.decoration.ItemOffsetDecoration
import app.ui.decoration.ItemSpaceDecoration
import deletesuccess.DeleteAccountSuccessDialog
import deletechoice.DeleteAccountChoice
import app.ui.deleteaccount.DeleteChoiceListener
import app.ui.deleteaccount.DeleteChoicesAdapter
import dialogs.LoadingDialog2
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ActivityDeleteAccountBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class DeleteAccountActivity : BaseActivity(), DeleteChoiceListener {

    val binding: ActivityDeleteAccountBinding by bindingProperty(R.layout.activity_delete_account)

    /**
     * The extra defaults to false when absent, and the group id falls back to 1 when there is no
     * session person or the person has no group.
     */
    private val viewModel: DeleteAccountViewModel by viewModel {
        val person = SessionManager.instance().userPerson()
        val defaultGroup = person?.group?.id ?: 1
        parametersOf(intent.getBooleanExtra(ARGS_DATA, false), defaultGroup)
    }

    private lateinit var mLoadingDialog: LoadingDialog2
    private var reasonAdapter: DeleteChoicesAdapter? = null
    /**
     * This is compared by identity, not equality. It lives on the activity instance, so it
     * survives stop/start but starts as null again when the activity is recreated.
     */
    private var lastNotifyState: Any? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel // forces the lazy view model to be created

        binding.lifecycleOwner = this
        binding.vm = viewModel

        // setupLoadingDialog must run before observeDeleteState because the collector uses the
        // lateinit dialog. setupRecycler must run before observeReasonState, or emitted reasons
        // reach a null adapter and are dropped.
        setupToolbar()
        setupLoadingDialog()
        setupRecycler()
        observeReasonState()
        observeDeleteState()
    }

    fun observeDeleteState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeMessage().collect { uiNotifyState ->
                    // The flow replays its current state when collection restarts; skip one already handled.
                    if (uiNotifyState === lastNotifyState) return@collect
                    lastNotifyState = uiNotifyState
                    when (uiNotifyState) {
                        is UiState.Error -> {
                            mLoadingDialog.cancel()
                            Toast.makeText(
                                this@DeleteAccountActivity,
                                "Ocorreu um erro, por favor tente novamente",
                                Toast.LENGTH_SHORT
                            ).show()
                        }

                        is UiState.Idle -> {
                            // Nothing to do
                        }

                        is UiState.Processed -> {
                            mLoadingDialog.cancel()
                            // The dialog receives the view model's shouldNotifyUser flag, and the
                            // tag lets the fragment manager identify it.
                            val fragment = DeleteAccountSuccessDialog.newInstance(viewModel.shouldNotifyUser)
                            fragment.show(supportFragmentManager, "delete_account_success_dialog")
                        }

                        is UiState.Processing -> {
                            mLoadingDialog.show()
                        }
                    }
                }
            }
        }
    }

    fun observeReasonState() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.observeReasons().collect {
                    // A null adapter silently skips the update; otherwise each emission hands the
                    // new list to setItems.
                    reasonAdapter?.setItems(it)
                }
            }
        }
    }

    /**
     * isSelected is the choice's state before the tap: true means the tap just deselected it,
     * leaving nothing selected, so the label becomes the jump text.
     */
    fun updateJumpButton(isSelected: Boolean) {
        binding.continueButton.text = if (isSelected) {
            getString(R.string.delete_account_button_jump)
        } else {
            getString(R.string.delete_account_button_continue)
        }
    }

    fun setupToolbar() {
        val toolbar = binding.toolbarDefault.toolbar
        setupToolbar(toolbar)
        title = getString(R.string.settings_home_toolbar_title)
    }

    fun setupLoadingDialog() {
        // The dialog is not cancelable, so only the cancel() calls for the Error and Processed
        // states close it.
        mLoadingDialog = LoadingDialog2.Builder(this)
            .setCancelable(false)
            .setTexts(
                R.string.delete_account_button_request_loading,
                R.string.delete_account_button_request_loading_description
            )
            .build()
    }

    fun setupRecycler() {
        reasonAdapter = DeleteChoicesAdapter(mutableListOf(), this, this)

        // The small dimension is used for both the offset and the edge decorations, and the tiny
        // one for item spacing.
        val space = resources.getDimension(R.dimen.padding_or_margin_small).toInt()

        binding.reasonsRecycler.apply {
            layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
            adapter = reasonAdapter

            addItemDecoration(ItemSpaceDecoration(resources.getDimension(R.dimen.padding_or_margin_tiny).toInt(), false))
            addItemDecoration(
                ItemOffsetDecoration(space, 0)
            )
            addItemDecoration(
                EdgeSpaceDecoration(space, true)
            )
        }
    }

    override fun onChoiceClick(option: DeleteAccountChoice) {
        // A null value counts as not selected.
        val isSelected = option.selected.value == true

        // Clearing first keeps at most one choice selected. For example, tapping B while A is
        // selected clears A and then selects B.
        viewModel.clearSelection()
        if (!isSelected) option.selected.value = true
        updateJumpButton(isSelected)
    }

    companion object {
        /**
         * The same key is written by start() and read by the view model factory above.
         */
        private const val ARGS_DATA = "br.com.velrerix.delete_account_args_data"

        /**
         * argsData becomes the first view model parameter of the new screen.
         */
        fun start(activity: Activity, argsData: Boolean) {
            val intent = Intent(activity, DeleteAccountActivity::class.java).apply {
                putExtra(ARGS_DATA, argsData)
            }

            activity.startActivity(intent)
        }
    }
}
