/*
 * Shows a chat list of observations for one user, seeded from the launching intent, and sends new
 * ones through ProfileChatViewModel. Each Processed response from the view model becomes an
 * Observation that is appended both to the adapter and to messages, which holds only what was sent
 * on this screen. messages is kept across recreation in the saved state and handed back to the
 * caller on back press. onCreate must build the recycler before loading extras, because every
 * adapter call is skipped while adapter is null.
 */
package br.com.velrerix.presentation.profile.chat.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ActivityProfileChatBinding
import br.com.velrerix.domain.model.member_profile.Observation
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.helpers.hideKeyboard
import br.com.velrerix.presentation.helpers.showError
import viewbinding.viewBinding
import profile.observations.ObservationAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

class ProfileChatActivity : BaseActivity() {
    private val binding by viewBinding<ActivityProfileChatBinding>(R.layout.activity_profile_chat)

    private val viewModel by viewModel<ProfileChatViewModel>()

    /**
     * Stays null until setupRecycler runs; all adapter calls use safe calls, so any made earlier
     * are silently skipped.
     */
    private var adapter: ObservationAdapter? = null

    private var userName: String? = null

    /**
     * Only observations sent from this screen, not the ones passed in the intent; saved in
     * onSaveInstanceState and returned in onBackPressed.
     */
    private val messages: ArrayList<Observation> = arrayListOf()

    private fun loadIntentExtras() {
        userName = intent?.getStringExtra(KEY_USER_NAME)
        adapter?.setObservations(
            intent?.getParcelableArrayListExtra<Observation>(KEY_DATA)?.toList().orEmpty(),
            userName
        )
        scrollToLatest()
    }

    private fun scrollToLatest() {
        adapter?.let { adapter ->
            binding.chatrecyclerview.smoothScrollToPosition(adapter.itemCount - 1)
        }
    }

    private fun observeViewModel() {
        with(viewModel) {
            response.observe(this@ProfileChatActivity) {
                when (it) {
                    is UiState.Error -> showError(context = this@ProfileChatActivity, R.string.profile_chat_send_error)
                    is UiState.Processed -> {
                        // A null message or sender in the response becomes the text "null" through
                        // toString.
                        val newMessage = Observation(
                            message = it.data.message.toString(),
                            datetime = it.data.datetime,
                            from = it.data.from.toString()
                        )

                        // update data set
                        messages.add(newMessage)
                        adapter?.addObservation(newMessage)
                        scrollToLatest()

                        this@ProfileChatActivity.hideKeyboard()
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun setupToolbar() {
        with(binding) {
            setSupportActionBar(toolbarDefault.toolbar)
            title = getString(R.string.profile_chat_title)
        }
    }

    private fun setupRecycler() {
        with(binding.chatrecyclerview) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

            // Inside with, adapter is the RecyclerView's own property; the also block keeps the
            // same instance in the activity's field.
            adapter = ObservationAdapter().also { this@ProfileChatActivity.adapter = it }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.profile_chat_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun setupInfoTitle() {
        userName = intent?.getStringExtra(KEY_USER_NAME)
        val infoText = resources.getString(R.string.profile_chat_info_title, userName)
        binding.peopleInfo.text = infoText
    }

    /**
     * messages holds only this screen's sends, so with none sent the caller gets RESULT_CLEAR
     * (105), otherwise RESULT_ADD (104), with the list under KEY_CHAT_ITEM either way.
     */
    override fun onBackPressed() {
        Intent().also {
            it.putParcelableArrayListExtra(KEY_CHAT_ITEM, messages)
            val result = if (messages.isEmpty()) RESULT_CLEAR else RESULT_ADD
            setResult(result, it)
        }

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Resolve the view model before the layout is bound
        viewModel

        binding.run {
            lifecycleOwner = this@ProfileChatActivity
            vm = viewModel
        }

        setupRecycler()
        setupToolbar()
        setupInfoTitle()
        loadIntentExtras()
        // Example: three saved sends with a Processed response still held by the view model leave
        // two added here; the third comes back through observeViewModel.
        savedInstanceState?.getParcelableArrayList<Observation>(KEY_SENT)?.let { saved ->
            // The last processed response is delivered again on observe and re-added there.
            if (viewModel.response.value is UiState.Processed && saved.isNotEmpty()) {
                saved.removeAt(saved.lastIndex)
            }
            saved.forEach { sent ->
                messages.add(sent)
                adapter?.addObservation(sent)
            }
            scrollToLatest()
        }
        // Registered last so a re-delivered response is appended after the intent observations and
        // the restored messages.
        observeViewModel()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only messages are saved; the intent observations are read again from the intent on
        // recreation.
        outState.putParcelableArrayList(KEY_SENT, messages)
    }

    companion object {
        private const val KEY_USER_NAME = "br.com.velrerix.user_name"
        private const val KEY_DATA = "br.com.velrerix.pendency"
        private const val KEY_SENT = "br.com.velrerix.sent"

        /**
         * Result codes read by the caller after start; onBackPressed chooses between them.
         */
        const val RESULT_ADD = 104
        const val RESULT_CLEAR = 105

        const val KEY_CHAT_ITEM = "br.com.velrerix.chat"

        /**
         * Start this activity with Result expected, handle response using onActivityResult
         * using [RESULT_ADD], [RESULT_CLEAR] and using [KEY_CHAT_ITEM] to get data
         */
        fun start(
            activity: Activity,
            messagesExtra: ArrayList<Observation>,
            userName: String?,
            requestCode: Int
        ) {
            // KEY_DATA and KEY_USER_NAME are the same keys that loadIntentExtras and
            // setupInfoTitle read back.
            val intent = Intent(activity, ProfileChatActivity::class.java).apply {
                putParcelableArrayListExtra(KEY_DATA, messagesExtra)
                putExtra(KEY_USER_NAME, userName)
            }

            activity.startActivityForResult(intent, requestCode)
        }
    }
}
