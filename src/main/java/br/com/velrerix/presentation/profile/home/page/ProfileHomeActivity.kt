/*
 * Shows a member's profile flows as a list and opens the flow-editing and chat screens for
 * results. onCreate binds the view model, then starts two collectors that run only while the
 * activity is started: one turns the processed profile state into list rows and keeps the member's
 * first name, the other keeps the pending observations. A row tap goes through FlowCallback, which
 * drops non-editable steps and launches the flow screen. Flow results either reload the profile or
 * chain into the next flow by type, and chat results append observations to the view model.
 */
package br.com.velrerix.presentation.profile.home.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import viewbinding.viewBinding
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ProfileHomeActivityBinding
import br.com.velrerix.domain.model.member_profile.Observation
import br.com.velrerix.domain.model.profile.ProfileFlow
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.profile.chat.page.ProfileChatActivity
import br.com.velrerix.presentation.profile.flow.ProfileFlowActivity
import flowadapter.ProfileFlowAdapter
import profile.flow.ProfileFlowListener
import profile.flow.ProfileFlowStepMapper
import kotlinx.coroutines.launch
import app.ui.model.UiState
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Activity that shows the home of the member profile.
 */
class ProfileHomeActivity : BaseActivity() {
    private val binding by viewBinding<ProfileHomeActivityBinding>(R.layout.profile_home_activity)
    private val viewModel by viewModel<ProfileHomeViewModel>()

    private var adapter: ProfileFlowAdapter? = null
    private lateinit var flowStore: ProfileHomeDialog

    /**
     * Holds the activity so that list rows can call back into openProfileFlow.
     */
    private val flowCallback = FlowCallback(this)
    /**
     * First space-separated word of the member's full name, passed to the chat screen; null until
     * a processed state arrives or when the name is null.
     */
    private var memberFirstName: String? = null
    private var chatMessages: ArrayList<Observation>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        // The collectors launched below run only once the activity reaches STARTED, after onCreate
        // returns, so the adapter from setupRecyclerView exists by the time they submit rows.
        setupToolbar()
        initFlowStore()
        observeMemberProfile()
        observeChatMessages()
        setupRecyclerView()
        setupChatButton()
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbarDefault.toolbar
        this.setSupportActionBar(toolbar)
        this.title = getString(R.string.profile_home_toolbar_title)
    }

    private fun initFlowStore() {
        flowStore = ProfileHomeDialog.newInstance()
    }

    private fun observeMemberProfile() = lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel._state.collect {
                // Loading and failed states are ignored, so the list and name keep their last
                // values.
                if (!it.isProcessed()) return@collect
                val item = (it as UiState.Processed<ProfileHomeViewModel.ProfileWithFlows>).data
                adapter?.submitList(item.flowsList.map { profileFlow -> ProfileFlowStepMapper(profileFlow, item.memberProfile, flowCallback) })
                // A name of three words, for example, yields only its first word; a name with a
                // leading space yields an empty string.
                memberFirstName = item.memberProfile.full_name?.split(" ")?.get(0)
                // Asks for the options menu to be rebuilt now that the name has changed.
                invalidateOptionsMenu()
            }
        }
    }

    private fun observeChatMessages() = lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel._pendingObservations.collect { list ->
                chatMessages = ArrayList(list)
            }
        }
    }

    private fun setupRecyclerView() = with(binding.rvProfileFlows) {
        layoutManager = LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false)
        this@ProfileHomeActivity.adapter = ProfileFlowAdapter()
        this@with.adapter = this@ProfileHomeActivity.adapter
    }

    private fun setupChatButton() {
        binding.btPerson.setOnClickListener { onChatClick(it) }
    }

    private fun onChatClick(view: View) {
        // Reads the view model's current observations at click time and copies them into an
        // ArrayList for the intent.
        ProfileChatActivity.start(this, ArrayList(viewModel._pendingObservations.value), memberFirstName, REQUEST_CODE_CHAT)
    }

    private fun openProfileFlow(flow: ProfileFlow, nextType: String?) {
        // While a reload runs, or after it failed, the rows still on screen give the flows.
        val flows = (viewModel._state.value as? UiState.Processed<ProfileHomeViewModel.ProfileWithFlows>)?.data?.flowsList
            ?: adapter?.currentList?.map { it.getFlow() } ?: return
        // Index of the first listed flow in the same section, or -1 when no flow matches.
        flow.position = flows.indexOfFirst { it.section == flow.section }

        // A null nextType is sent as an empty string with the flag set to false.
        ProfileFlowActivity.Starter.launch(this, flow, nextType ?: "", nextType != null, REQUEST_CODE_FLOWS)
    }

    private fun openNextFlow(nextType: String?) {
        // Returns without launching when no type is given or no row matches it.
        val flowStep = nextType?.let { adapter?.findMapper(it) } ?: return
        // Keeps only editable steps, the same filtering FlowCallback applies.
        val flow = flowStep.getFlow().copy(steps = flowStep.getFlow().steps?.filterTo(mutableListOf()) { it.isEditable })

        ProfileFlowActivity.Starter.launch(this, flow, requestCode = REQUEST_CODE_FLOWS)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_FLOWS) {
            when (resultCode) {
                // Reloads the profile; the new rows then arrive through the state collector.
                12024 -> viewModel.loadMemberProfile()
                // The extra may be null, in which case openNextFlow does nothing.
                RESULT_NEXT_FLOW -> data?.getStringExtra("br.com.velrerix.next_flow_type").also { openNextFlow(it) }
            }
        }

        if (requestCode == REQUEST_CODE_CHAT) {
            if (resultCode == RESULT_CHAT) {
                // Requires a list under CHAT_KEY_BUNDLE; without one the !! throws
                // NullPointerException.
                viewModel.appendObservations(data?.extras?.getParcelableArrayList(ProfileHomeActivity.CHAT_KEY_BUNDLE)!!)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    private class FlowCallback(private val activity: ProfileHomeActivity) : ProfileFlowListener {
        override fun startFlow(profileFlow: ProfileFlow, nextType: String?, allowed: Boolean) {
            // A blocked row only shows a toast and opens nothing.
            if (!allowed) {
                Toast.makeText(activity, R.string.profile_home_toast_block, Toast.LENGTH_SHORT).show()
                return
            }

            val flow = profileFlow.copy(steps = profileFlow.steps?.filterTo(mutableListOf()) { it.isEditable })

            activity.openProfileFlow(flow, nextType)
        }
    }

    companion object {
        const val RESULT_NEXT_FLOW = 102
        const val RESULT_CHAT = 104
        const val REQUEST_CODE_FLOWS = 100
        const val REQUEST_CODE_CHAT = 103
        const val CHAT_KEY_BUNDLE = "br.com.velrerix.chat"

        /**
         * Creates the intent to start this activity.
         *
         * @param activity the source activity.
         * @param requestCode the request for the result of this activity.
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, ProfileHomeActivity::class.java)
            // The caller receives this activity's result under the given requestCode.
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
