package br.com.velrerix.presentation.profile.flow

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import viewbinding.viewBindingLazyVM
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ProfileFlowActivityBinding
import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.presentation.base.activity.BaseActivity
import com.google.android.material.transition.MaterialSharedAxis
import dialogs.LoadingDialog2
import presentation.helpers.SnackbarUtils
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.ui.model.UiState

/**
 * Activity that runs a profile flow step by step.
 *
 * Its behavior is based on two main actions: go to next step or jump flow.
 */
class ProfileFlowActivity : BaseActivity(), ProfileFlowControlButtonsListener {
    companion object Starter {
        /**
         * Starts the [ProfileFlowActivity] for a result with the flow info provided.
         *
         * @param activity the activity calling this method.
         * @param profileFlow the flow information.
         * @param flowStartStep the step to start the flow from.
         * @param inEditMode whether the flow is opened in edit mode.
         * @param requestCode the request code of the result.
         */
        fun launch(
            activity: Activity,
            profileFlow: ProfileFlow,
            flowStartStep: String = "",
            inEditMode: Boolean = false,
            requestCode: Int
        ) {
            Intent(activity, ProfileFlowActivity::class.java).apply {
                putExtra("br.com.velrerix.flow_info", profileFlow)
                putExtra("br.com.velrerix.flow_start_step", flowStartStep)
                putExtra("br.com.velrerix.flow_in_edit_mode", inEditMode)
            }.also {
                activity.startActivityForResult(it, requestCode)
            }
        }
    }

    /**
     * These extra keys must match the ones written in launch. The start step defaults to an empty
     * string, not null, when launch is called without one.
     */
    private val viewModel: ProfileFlowViewModel by viewModel {
        parametersOf(
            intent.getParcelableExtra<ProfileFlow>("br.com.velrerix.flow_info"),
            intent.getStringExtra("br.com.velrerix.flow_start_step"),
            intent.getBooleanExtra("br.com.velrerix.flow_in_edit_mode", false)
        )
    }

    private var progressDialog: LoadingDialog2? = null

    private val binding: ProfileFlowActivityBinding by viewBindingLazyVM(R.layout.profile_flow_activity)

    private fun bindCurrentStep(savedInstanceState: Bundle?) {
        // The view model outlives a recreated screen, whose restored fragments already show the
        // step it still holds, so only a newer step is added. On first creation the view model
        // has set the first step already, and that one is added.
        val delivered = if (savedInstanceState != null) viewModel.step.value else null
        // Each forward step adds a new fragment on top of the back stack, named by its deep link
        // key. It gets the last finished step's result as input.
        viewModel.step.observe(this) { step ->
            if (step === delivered) return@observe
            if (viewModel.movement == ProfileFlowViewModel.StepMovement.BACKWARD) return@observe

            // Setups the fragment step.
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.profile_flow_fragment_container,
                    ProfileGenericStepFragment.newInstance(
                        step,
                        viewModel.getProgressSteps().lastOrNull()?.result,
                        this
                    ).apply {
                        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    }
                )
                .addToBackStack(step.deepLinkKey)
                .commit()
        }
    }

    /**
     * Binds the state of the member profile update.
     */
    private fun bindUpdateMemberProfileStatus() {
        // Any other UiState variant only closes the sending dialog.
        viewModel.state.observe(this, EventObserver<UiState<String>> {
            when (it) {
                is UiState.Processing -> sendingInfo()
                is UiState.Processed<*> -> showSuccess()
                is UiState.Error -> showFailure()
                else -> dismissDialog()
            }
        })
    }

    /**
     * Dismisses the progress dialog if there is one.
     */
    private fun dismissDialog() {
        // The reference is cleared afterwards, so repeated calls (an Error after a dismiss, for
        // example) do nothing.
        progressDialog?.cancel()

        progressDialog = null
    }

    /**
     * Shows a failure to inform the user that an error occurred while sending the profile.
     */
    private fun showFailure() {
        dismissDialog()

        SnackbarUtils.show(this, R.string.profile_home_toast_fail)
    }

    /**
     * Shows a success feedback to the user and finishes the flow.
     */
    private fun showSuccess() {
        dismissDialog()

        SnackbarUtils.show(this, R.string.profile_home_toast_success)

        // Result 12024 means the profile was sent. The launching intent is returned as the result
        // data.
        setResult(12024, intent)
        finish()
    }

    /**
     * Shows the sending dialog while the profile info is being sent.
     */
    private fun sendingInfo() {
        showSendingDialog()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarDefault.toolbar)

        title = viewModel.flow.title
    }

    private fun bindLayout() {
        // The owner must be set before the view model, because setViewModel starts observing with
        // it right away.
        binding.profileFlowStepElements.setLifeCycleOwner(this)
        binding.profileFlowStepElements.setViewModel(viewModel)
    }

    private fun showSendingDialog() {
        // A non-cancelable dialog keeps the user from leaving while the profile is being sent.
        progressDialog = LoadingDialog2
            .Builder(this)
            .setCancelable(false)
            .setTexts(
                R.string.profile_flow_dialog_sending_info_title,
                R.string.profile_flow_dialog_sending_info_message
            )
            .build()
        // The dialog was assigned just above, so it is not null here.
        progressDialog!!.show()
    }

    /**
     * Result 102 tells the caller to skip to the flow type in the extra, not continue this one.
     */
    override fun onJump() {
        setResult(
            102,
            Intent().apply {
                putExtra(
                    "br.com.velrerix.next_flow_type",
                    viewModel.flow.nextType
                )
            }
        )

        finish()
    }

    override fun onNext() {
        // Result 101 tells the caller to go on to the next step, and returns the launching intent.
        setResult(101, intent)

        finish()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Results go to the topmost fragment, which is the last one added, so the current step can
        // handle them.
        supportFragmentManager.fragments.lastOrNull()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onBackPressed() {
        // With more than one step stacked, back shows the previous step and keeps the activity
        // open. From the first step it pops and then finishes.
        if (supportFragmentManager.backStackEntryCount > 1) {
            supportFragmentManager.popBackStack()

            viewModel.goBack()

            return
        }

        supportFragmentManager.popBackStack()

        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        setupToolbar()

        // Steps are observed after the toolbar reads the flow title.
        bindCurrentStep(savedInstanceState)
        bindUpdateMemberProfileStatus()
        bindLayout()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_close, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_close_item) {
            finish()

            return true
        }

        return super.onOptionsItemSelected(item)
    }
}
