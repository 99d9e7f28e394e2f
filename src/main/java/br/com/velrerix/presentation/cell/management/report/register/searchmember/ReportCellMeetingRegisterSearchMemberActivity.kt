/*
 * Lets the user search a cell's members in a paged list and pick one, or open the add-member
 * screen, and then returns the chosen member to the caller as an activity result. The starter puts
 * a member status and a meeting into the intent, and the view model is built from those two
 * extras. The activity observes two LiveData streams from the view model: the member list, which
 * drives the RecyclerView, and navigation events, which drive the loading dialog, error snackbar,
 * add-member launch and finishing. Text typed in the toolbar search field triggers searches, and
 * scrolling near the end loads further pages while more pages exist.
 */
package br.com.velrerix.presentation.cell.management.report.register.searchmember

import adapters.MemberSearchAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import viewbinding.viewBinding
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ReportCellMeetingRegisterSearchMemberActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.addmember.ReportCellMeetingRegisterAddMemberActivity
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterCellMemberUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterMemberStatus
import br.com.velrerix.presentation.model.Status
import presentation.helpers.SnackbarUtils
import dialogs.LoadingDialog2
import org.apache.commons.lang.StringUtils
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import recycler.PagedScrollListener as EndlessScrollListener
import paging.PagedList
import paging.hasNextPage
import br.com.velrerix.domain.model.cell.CellMember

class ReportCellMeetingRegisterSearchMemberActivity : BaseActivity() {

    companion object {
        /**
         * The status is cast to Parcelable so the Parcelable overload of putExtra is used,
         * matching how the status getter reads it back. The caller receives the outcome in its
         * onActivityResult under the given requestCode.
         */
        fun starter(activity: Activity, requestCode: Int, status: ReportCellMeetingRegisterMemberStatus, cellMeetingUI: ReportCellMeetingUI) {
            val intent = Intent(activity, ReportCellMeetingRegisterSearchMemberActivity::class.java)
            intent.putExtra("br.com.velrerix.member_status", status as Parcelable)
            intent.putExtra("br.com.velrerix.cell_meeting", cellMeetingUI)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    private val binding by viewBinding<ReportCellMeetingRegisterSearchMemberActivityBinding>(
        R.layout.report_cell_meeting_register_search_member_activity
    )

    private var searchView: SearchView? = null

    private lateinit var mLoadingDialog: LoadingDialog2

    /**
     * Koin creates the view model lazily, reading status and cellMeeting from the intent on first
     * access. Either value is null when its extra is missing or has another type.
     */
    private val viewModel by viewModel<ReportCellMeetingRegisterSearchMemberViewModel> { parametersOf(status, cellMeeting) }

    private var adapter: MemberSearchAdapter? = null

    /**
     * Reads the intent again on every access and yields null unless the extra is a
     * ReportCellMeetingRegisterMemberStatus.
     */
    private val status: ReportCellMeetingRegisterMemberStatus?
        get() {
            val value = intent.getParcelableExtra<Parcelable>("br.com.velrerix.member_status")
            return if (value is ReportCellMeetingRegisterMemberStatus) {
                value
            } else {
                null
            }
        }

    private val cellMeeting: ReportCellMeetingUI?
        get() {
            val value = intent.getParcelableExtra<Parcelable>("br.com.velrerix.cell_meeting")
            if (value is ReportCellMeetingUI) {
                return value
            }
            return null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupToolbar()

        binding.executePendingBindings()
        binding.activity = this
        binding.viewModel = viewModel

        // The dialog must exist before observeNavigation runs, because the navigation observer
        // uses the lateinit mLoadingDialog. An early REQUEST_PROCESSING event would otherwise
        // throw UninitializedPropertyAccessException.
        createLoadingDialog()
        setupRecyclerView()
        observeNavigation()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_report_cell_meeting_register_search_member_menu, menu)
        val searchMenuItem = menu.findItem(R.id.action_search)
        // The search field is wired only once the menu is inflated, so no query can reach the view
        // model before that.
        setupSearchView(searchMenuItem)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // 97 is the request code used when observeNavigation launches the add-member screen. A
        // missing member extra leaves this screen open, and a missing status becomes an empty
        // string.
        if (requestCode == 97 && resultCode == RESULT_OK) {
            data?.getParcelableExtra<ReportCellMeetingRegisterCellMemberUI>("br.com.velrerix.new_member")?.let { newMember ->
                val memberStatus = data.getStringExtra("br.com.velrerix.new_member_status") ?: ""
                finishWithSelectedMember(newMember, memberStatus)
            }
        }
    }

    private fun observeNavigation() {
        viewModel.navigation.observe(this@ReportCellMeetingRegisterSearchMemberActivity) {
            when (it) {
                // The dialog is built non-cancelable, so it blocks input until REQUEST_PROCESSED
                // or REQUEST_ERROR closes it.
                ReportCellMeetingRegisterSearchMemberNavigationOption.REQUEST_PROCESSING -> mLoadingDialog.show()
                ReportCellMeetingRegisterSearchMemberNavigationOption.REQUEST_PROCESSED -> {
                    mLoadingDialog.cancel()

                    // If selectedMember is null, finishWithSelectedMember closes the screen
                    // without setting a result.
                    val selectedMember = viewModel.selectedMember
                    val memberStatus = viewModel.selectedMemberStatus ?: ""
                    finishWithSelectedMember(selectedMember, memberStatus)
                }
                ReportCellMeetingRegisterSearchMemberNavigationOption.REQUEST_ERROR -> {
                    mLoadingDialog.cancel()

                    SnackbarUtils.show(this, viewModel.requestError.value)
                }
                ReportCellMeetingRegisterSearchMemberNavigationOption.ADD_MEMBER -> {
                    // The add-member screen opens only when both memberStatus and cellMeeting are
                    // non-null. Otherwise the event is silently ignored.
                    viewModel.memberStatus?.let { status ->
                        viewModel.cellMeeting?.let { cellMeetingUI ->
                            ReportCellMeetingRegisterAddMemberActivity.start(
                                this@ReportCellMeetingRegisterSearchMemberActivity,
                                97,
                                status,
                                cellMeetingUI
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setupToolbar() {
        binding.toolbarDefault.toolbar.let {
            setupToolbar(it)

            title = getString(R.string.report_cell_meeting_register_search_member_search_hint)
        }
    }

    private fun createLoadingDialog() {
        mLoadingDialog = LoadingDialog2.Builder(this)
            .setCancelable(false)
            .setTexts(
                R.string.report_cell_meeting_register_search_member_title_request,
                R.string.report_cell_meeting_register_search_member_subtitle_request
            )
            .build()
    }

    private fun setupRecyclerView() {
        adapter = MemberSearchAdapter()
        // A click only hands the member to the view model. The outcome comes back through the
        // navigation LiveData as REQUEST_PROCESSING followed by REQUEST_PROCESSED or
        // REQUEST_ERROR.
        adapter?.onMemberClick = viewModel::selectMember

        // set RecyclerView
        with(binding.dataHookContent) {
            recyclerView.layoutManager = LinearLayoutManager(this@ReportCellMeetingRegisterSearchMemberActivity)
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter = this@ReportCellMeetingRegisterSearchMemberActivity.adapter

            val layoutManager = recyclerView.layoutManager
            // LoadMoreScrollListener casts this to LinearLayoutManager, so changing the layout
            // manager type would throw here.
            recyclerView.addOnScrollListener(LoadMoreScrollListener(layoutManager))
        }

        // set loading and empty error
        binding.dataHookContent.apply {
            // The loading state stays visible until the first members emission. The empty view
            // gets its error text when it is inflated.
            showLoading()
            setOnEmptyInflate { view -> showEmptyError(view) }
        }

        // observe data
        viewModel.members.observe(this@ReportCellMeetingRegisterSearchMemberActivity) {
            when (it.status) {
                Status.EMPTY_RESPONSE -> {
                    // An empty response clears any earlier results, so a new search with no
                    // matches shows nothing instead of stale rows.
                    adapter?.setMembers(emptyList())
                    binding.dataHookContent.hideLoading()
                }
                Status.LOADING -> {
                    binding.dataHookContent.showLoading()
                }
                Status.SUCCESS -> {
                    @Suppress("UNCHECKED_CAST")
                    adapter?.setMembers((it.data as PagedList<CellMember>).items)
                    binding.dataHookContent.hideLoading()
                }
                Status.ERROR -> {
                    // An error only hides the loading state and keeps the items already shown.
                    binding.dataHookContent.hideLoading()
                }
                else -> Unit
            }
        }
    }

    private fun setupSearchView(item: MenuItem) {
        searchView = item.actionView as SearchView

        @Suppress("MagicNumber")
        searchView?.maxWidth = Integer.MAX_VALUE
        searchView?.queryHint = getString(R.string.report_cell_meeting_register_search_member_search_hint)

        // listeners
        searchView?.run {
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String): Boolean {
                    // Submitting only drops focus, because each text change has already run the
                    // search. Returning false keeps SearchView's default handling.
                    searchView?.clearFocus()
                    return false
                }

                override fun onQueryTextChange(newText: String): Boolean {
                    // Every keystroke searches with trimmed text. For example, typing " ana "
                    // searches "ana".
                    viewModel.searchMembers(StringUtils.trim(newText))
                    return false
                }
            })

            setOnQueryTextFocusChangeListener { view, hasFocus ->
                if (!hasFocus) {
                    // When focus is lost and the query is blank, the search field collapses back
                    // to its icon.
                    if (StringUtils.isBlank(viewModel.searchQuery)) {
                        searchView?.onActionViewCollapsed()
                    }
                }
            }
        }
    }

    private fun showEmptyError(view: View) {
        val textView = view.findViewById<TextView>(R.id.txt_empty)
        // findViewById returns null if the inflated empty view has no txt_empty, so the safe call
        // skips setting the text.
        textView?.setText(R.string.report_cell_meeting_register_search_member_error_label)
    }

    private fun finishWithSelectedMember(newMember: ReportCellMeetingRegisterCellMemberUI?, newMemberStatus: String) {
        // A result is set only for a non-null member. Without it, the caller gets Android's
        // default RESULT_CANCELED.
        newMember?.let {
            val intent = Intent()
            intent.putExtra("br.com.velrerix.new_member", newMember)
            intent.putExtra("br.com.velrerix.new_member_status", newMemberStatus)
            setResult(RESULT_OK, intent)
        }

        // The screen is closed through the back-press path whether or not a result was set.
        super.onBackPressed()
    }

    // Loads the next page of members while more pages are available
    private inner class LoadMoreScrollListener(
        layoutManager: RecyclerView.LayoutManager?
    ) : EndlessScrollListener(layoutManager as LinearLayoutManager) {

        /**
         * The page and totalItemsCount arguments are ignored, because pageInfo in the view model
         * decides whether another page exists. The loading footer is shown before the request so
         * the user sees progress until the next members emission.
         */
        override fun onLoadMore(page: Int, totalItemsCount: Int) {
            if (viewModel.pageInfo.hasNextPage()) {
                adapter?.showLoadingMore()
                viewModel.loadNextPage()
            }
        }
    }
}
