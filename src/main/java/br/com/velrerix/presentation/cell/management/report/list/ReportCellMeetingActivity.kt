/*
 * Shows a paged list of one cell's meeting reports, filtered by a category tab, and sends each
 * item's detail, cancel and register actions to child screens started for a result. The view model
 * gets the cell id, name and category from the launch extras, and it publishes tab items, meeting
 * pages and category changes that the activity observes. A category change clears the adapter and
 * resets paging, then either starts a load or republishes the stored meetings. Click handlers
 * record the clicked position and whether the meeting is past before opening a child screen. The
 * result handlers use that state to patch the adapter and view model, and on back a count of
 * finished reports goes to the caller.
 */
package br.com.velrerix.presentation.cell.management.report.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ReportCellMeetingActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.cell.management.report.cancel.ReportCellMeetingCancelActivity
import br.com.velrerix.presentation.cell.management.report.detail.ReportCellMeetingDetailActivity
import br.com.velrerix.presentation.cell.management.report.register.ReportCellMeetingRegisterActivity
import app.ui.decoration.EdgeSpaceDecoration
import app.ui.decoration.ItemOffsetDecoration
import app.ui.decoration.ItemSpaceDecoration
import viewbinding.contentView
import event.EventObserver
import presentation.helpers.SnackbarHelper
import paging.isLastPage
import recycler.ErrorStateConfig
import recycler.PagedScrollListener
import java.util.Calendar
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ReportCellMeetingActivity : BaseActivity() {
    private val binding: ReportCellMeetingActivityBinding by contentView(R.layout.report_cell_meeting_activity)

    /**
     * Missing extras fall back to 0L and an empty name. The category is null only when the intent
     * has no extras bundle at all, because Bundle.getInt returns 0 for a missing key.
     */
    private val viewModel: ReportCellMeetingViewModel by viewModel {
        parametersOf(
            intent.extras?.getLong("CELL_ID_PARAM") ?: 0L,
            intent.extras?.getString("CELL_NAME_PARAM") ?: "",
            intent.extras?.getInt("CATEGORY_SELECTED_PARAM"),
        )
    }

    private lateinit var mAdapter: MeetingReportAdapter

    /**
     * The value -1 means no item was clicked, and the result handlers then skip every adapter and
     * view model update.
     */
    private var clickedPosition = -1
    /**
     * Only the cancel and register clicks set this flag. Those are the only screens whose results
     * call incrementMeetingReports.
     */
    private var meetingInPast = true
    /**
     * This counts successful cancel or register results for past meetings, and onBackPressed hands
     * it back to the caller.
     */
    private var meetingReportsDone = 0

    /**
     * This is assigned in setupMeetings, so it must exist before bindData's observers read
     * currentPage or call reset.
     */
    private lateinit var pagedScrollListener: PagedScrollListener

    private fun bindData() {
        viewModel.tabsState.observe(this) {
            // An empty or null tab list leaves the category buttons as they are.
            if (!it.first.isNullOrEmpty()) {
                binding.categoryButtons.setItems(it.first, it.second)
            }
        }

        viewModel.meetingsResult.observe(this) {
            // Only the first page after a reset replays the layout animation and decides between
            // the list and the empty text. Later pages are simply appended. For example, switching
            // to a category whose first page has no items shows emptyTextView.
            if (pagedScrollListener.currentPage == 0) {
                binding.rcvMeetings.recyclerView.scheduleLayoutAnimation()
                if (it.items.isEmpty()) {
                    binding.rcvMeetings.gone()
                    binding.emptyTextView.visible()
                } else {
                    binding.rcvMeetings.visible()
                    binding.emptyTextView.gone()
                }
            }
            mAdapter.addPage(it)
        }

        viewModel.categoryState?.observe(this) { category ->
            mAdapter.clear()
            pagedScrollListener.reset()
            val pageInfo = viewModel.selectedMeta
            // A meta with offset 0 shows loading and calls loadCellMeetings. A null meta or a
            // non-zero offset instead hides any error view and republishes the selected meetings.
            if (pageInfo != null && pageInfo.offset == 0L) {
                viewModel.showLoading()
                viewModel.loadCellMeetings()
            } else {
                binding.rcvMeetings.hideError()
                viewModel.publishSelectedMeetings()
            }

            // This restores list visibility for the new category, and the meetingsResult observer
            // re-decides it when page 0 arrives.
            binding.emptyTextView.gone()
            binding.rcvMeetings.visible()

            when (category) {
                ReportCellMeetingCategoryUI.PENDING -> binding.emptyTextView.setText(R.string.report_cell_meeting_msg_empty_pending)
                ReportCellMeetingCategoryUI.FILLED -> binding.emptyTextView.setText(R.string.report_cell_meeting_msg_empty_filled)
                else -> binding.emptyTextView.setText(R.string.report_cell_meeting_msg_empty)
            }
        }
    }

    /**
     * Loading and error events switch the overlays inside rcvMeetings, not separate views.
     */
    private fun bindEvents() = with(viewModel) {
        getLoadingState().observe(
            this@ReportCellMeetingActivity,
            EventObserver { show ->
                if (show) {
                    binding.rcvMeetings.showLoading()
                } else {
                    binding.rcvMeetings.hideLoading()
                }
            },
        )

        getErrorState().observe(
            this@ReportCellMeetingActivity,
            EventObserver { show ->
                if (show) {
                    binding.rcvMeetings.showError()
                } else {
                    binding.rcvMeetings.hideError()
                }
            },
        )
    }

    private fun onMeetingCancelClick(meeting: ReportCellMeetingUI, position: Int) {
        clickedPosition = position
        // A meeting dated before the current moment counts as past, and only past meetings add to
        // meetingReportsDone.
        meetingInPast = meeting.dateCalendar.before(Calendar.getInstance())
        // Request codes 100 (cancel), 101 (register) and 102 (detail) are matched in
        // onActivityResult.
        ReportCellMeetingCancelActivity.start(this, 100, meeting)
    }

    private fun onMeetingReportClick(meeting: ReportCellMeetingUI, position: Int) {
        clickedPosition = position
        ReportCellMeetingDetailActivity.start(this, 102, meeting)
    }

    private fun onRegisterMeetingReportClick(meeting: ReportCellMeetingUI, position: Int) {
        clickedPosition = position
        meetingInPast = meeting.dateCalendar.before(Calendar.getInstance())
        ReportCellMeetingRegisterActivity.start(this, 101, meeting)
    }

    // Only meetings that already took place count towards the reports done
    private fun incrementMeetingReports() {
        if (meetingInPast) {
            meetingReportsDone++
        }
    }

    /**
     * In the ALL tab the cancelled meeting is replaced in place, and in PENDING it is removed. Any
     * other tab leaves the adapter untouched, but the view model is updated in every case. The
     * success snackbar shows whenever a result came back, even with no recorded position.
     */
    private fun handleCancelResult(data: Intent?) {
        val result = data?.getParcelableExtra<ReportCellMeetingUI>("br.com.velrerix.meeting_report")
        if (result != null) {
            if (clickedPosition != -1) {
                when (viewModel.selectedCategory) {
                    ReportCellMeetingCategoryUI.ALL -> mAdapter.updateItem(result, clickedPosition)
                    ReportCellMeetingCategoryUI.PENDING -> mAdapter.removeItem(clickedPosition)
                    else -> Unit
                }
                viewModel.updateMeeting(result, clickedPosition)
            }
            SnackbarHelper.showRes(
                applicationContext,
                binding.reportCellMeetingRoot,
                R.string.report_cell_meeting_cancel_success,
            )
        }
    }

    /**
     * The PENDING tab drops the item, and every other tab replaces it in place. showMessage is
     * false for results from the detail screen, so that path stays silent.
     */
    private fun handleRegisterResult(data: Intent?, showMessage: Boolean) {
        val result = data?.getParcelableExtra<ReportCellMeetingUI>("br.com.velrerix.meeting_report")
        if (result != null) {
            if (clickedPosition != -1) {
                when (viewModel.selectedCategory) {
                    ReportCellMeetingCategoryUI.PENDING -> mAdapter.removeItem(clickedPosition)
                    else -> mAdapter.updateItem(result, clickedPosition)
                }
                viewModel.updateMeeting(result, clickedPosition)
            }
            if (showMessage) {
                SnackbarHelper.showRes(
                    applicationContext,
                    binding.reportCellMeetingRoot,
                    R.string.report_cell_meeting_register_success,
                )
            }
        }
    }

    private fun setupFilter() {
        // The tapped button's value goes to selectCategory, which drives the categoryState
        // observer in bindData.
        binding.categoryButtons.setOnClickListener {
            viewModel.selectCategory(it.value)
        }
    }

    private fun setupToolbar() {
        setupToolbar(binding.toolbarDefault.toolbar)
        title = getString(R.string.report_cell_meeting_title, viewModel.mCellName)
    }

    private fun setupMeetings() {
        mAdapter = MeetingReportAdapter(
            ::onMeetingReportClick,
            ::onMeetingCancelClick,
            ::onRegisterMeetingReportClick,
            viewModel::reload,
        )
        binding.rcvMeetings.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            // Retry from the error view calls reload, the same callback given to the adapter.
            setOnErrorInflate(ErrorStateConfig(getString(R.string.report_cell_meeting_msg_error)) { viewModel.reload() })
            recyclerView.run {
                val spaceDecoration = resources.getDimensionPixelSize(R.dimen.padding_or_margin_normal)
                val spaceWithinDecoration = resources.getDimensionPixelSize(R.dimen.padding_or_margin_small)
                val offset = resources.getDimensionPixelSize(R.dimen.padding_or_margin_small)

                addItemDecoration(EdgeSpaceDecoration(spaceDecoration, true))
                addItemDecoration(ItemSpaceDecoration(spaceWithinDecoration, false))
                addItemDecoration(ItemOffsetDecoration(offset, 0))

                layoutAnimation = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_from_bottom)

                // The cast holds because the layout manager was set to a LinearLayoutManager just
                // above.
                pagedScrollListener = MeetingScrollListener(layoutManager as LinearLayoutManager)
                addOnScrollListener(pagedScrollListener)
            }
        }
    }

    inner class MeetingScrollListener(layoutManager: LinearLayoutManager) : PagedScrollListener(layoutManager) {

        /**
         * The next page is requested only when a meta exists and isLastPage rejects it. The
         * loading footer is added before the request, and with a null meta nothing happens.
         */
        override fun onLoadMore(currentPage: Int, totalItemsCount: Int) {
            val meta = viewModel.selectedMeta
            if (meta != null && !isLastPage(meta)) {
                mAdapter.showLoadingFooter()
                viewModel.loadCellMeetings()
            }
        }
    }

    /**
     * Only RESULT_OK is handled. Cancel and register results first update the count and then patch
     * the list, while detail results never change the count.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            100 -> {
                if (resultCode == Activity.RESULT_OK) {
                    incrementMeetingReports()
                    handleCancelResult(data)
                }
            }

            101 -> {
                if (resultCode == Activity.RESULT_OK) {
                    incrementMeetingReports()
                    handleRegisterResult(data, true)
                }
            }

            102 -> {
                if (resultCode == Activity.RESULT_OK) {
                    handleRegisterResult(data, false)
                }
            }
        }
    }

    override fun onBackPressed() {
        // The caller gets RESULT_OK with MEETING_REPORTS_DONE only after at least one counted
        // result; otherwise no result is set here. For example, registering two past meetings and
        // one future meeting returns 2.
        if (meetingReportsDone != 0) {
            val data = Intent().apply {
                putExtra("MEETING_REPORTS_DONE", meetingReportsDone)
            }
            setResult(Activity.RESULT_OK, data)
        }
        super.onBackPressed()
    }

    /**
     * setupMeetings must run before bindData, because the observers use mAdapter and
     * pagedScrollListener, which are lateinit and assigned there.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar()
        setupFilter()
        setupMeetings()
        bindData()
        bindEvents()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // State is written under the same keys as the launch extras, and a null category is saved
        // as ALL's ordinal.
        outState.putLong("CELL_ID_PARAM", viewModel.cellId)
        outState.putString("CELL_NAME_PARAM", viewModel.mCellName)
        outState.putInt("CATEGORY_SELECTED_PARAM", (viewModel.selectedCategory ?: ReportCellMeetingCategoryUI.ALL).ordinal)
    }

    companion object Navigator {
        /**
         * The category travels as an enum ordinal. startAll and startPending are the only public
         * ways in, so callers pick one of those two tabs.
         */
        private fun start(activity: Activity, requestCode: Int, cellId: Long, cellName: String, category: Int) {
            Intent(activity, ReportCellMeetingActivity::class.java).run {
                putExtra("CELL_ID_PARAM", cellId)
                putExtra("CELL_NAME_PARAM", cellName)
                putExtra("CATEGORY_SELECTED_PARAM", category)
                activity.startActivityForResult(this, requestCode)
            }
        }

        fun startAll(activity: Activity, requestCode: Int, cellId: Long, cellName: String) {
            start(activity, requestCode, cellId, cellName, ReportCellMeetingCategoryUI.ALL.ordinal)
        }

        fun startPending(activity: Activity, requestCode: Int, cellId: Long, cellName: String) {
            start(activity, requestCode, cellId, cellName, ReportCellMeetingCategoryUI.PENDING.ordinal)
        }
    }
}
