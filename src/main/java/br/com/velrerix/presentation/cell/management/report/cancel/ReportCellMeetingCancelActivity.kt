/*
 * Lets a user cancel a cell meeting report. It reads the report from its launch intent, hands it
 * to a Koin-built view model and binds the layout to that view model. The view model drives the
 * screen through two LiveData streams: reasons fills the autocomplete choices, and navigation
 * steps through back, processing, error or done. A loading dialog is shown while the cancel
 * request runs. On success, the report goes back to the caller with RESULT_OK under the same extra
 * key used to launch this screen.
 */
package br.com.velrerix.presentation.cell.management.report.cancel

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.ArrayAdapter
import android.widget.Toast
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ReportCellMeetingCancelActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import dialogs.LoadingDialog2 as LoadingDialog
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewbinding.viewBinding

class ReportCellMeetingCancelActivity : BaseActivity() {
    private val binding: ReportCellMeetingCancelActivityBinding by viewBinding(R.layout.report_cell_meeting_cancel_activity)

    private val viewModel: ReportCellMeetingCancelViewModel by viewModel {
        // as? yields null if the extra is missing or is not a ReportCellMeetingUI, so the view
        // model receives a nullable report.
        parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA_REPORT_CELL_MEETING_UI) as? ReportCellMeetingUI)
    }

    /**
     * Must be assigned before any navigation event reaches the observer, or access throws.
     * onCreate therefore calls createLoadingDialog before bindNavigation.
     */
    private lateinit var loadingDialog: LoadingDialog

    private fun bindCancelReasonsSpinner() {
        // Each emission builds a fresh adapter, so a changed reason list replaces the old one
        // instead of being merged with it.
        viewModel.model.reasons.observe(this) {
            val reasonsAdapter =
                ArrayAdapter(
                    applicationContext,
                    R.layout.report_cell_meeting_cancel_autocomplete_textview_item,
                    it
                )
            binding.txtCancelReason.apply {
                setAdapter(reasonsAdapter)
                // Points the dropdown's list selection at the first reason in the new list.
                setListSelection(0)
            }
        }
    }

    private fun bindNavigation() {
        viewModel.navigation.observe(this) { navigation ->
            when (navigation) {
                ReportCellMeetingCancelNavigationOption.BACK -> super.onBackPressed()

                ReportCellMeetingCancelNavigationOption.CANCEL_REQUEST_PROCESSING -> loadingDialog.show()

                ReportCellMeetingCancelNavigationOption.CANCEL_REQUEST_ERROR -> {
                    // The dialog is closed before the toast so the error message is not left
                    // behind a blocking dialog.
                    loadingDialog.cancel()
                    showCancelErrorMessage()
                }

                ReportCellMeetingCancelNavigationOption.CANCEL_REQUEST_PROCESSED -> {
                    loadingDialog.cancel()
                    finishWithResult()
                }

                // The navigation LiveData may hold null, and nothing happens in that case.
                null -> Unit
            }
        }
    }

    private fun showCancelErrorMessage() {
        Toast.makeText(
            applicationContext,
            getString(R.string.report_cell_meeting_cancel_fail),
            Toast.LENGTH_SHORT
        )
            .show()
    }

    /**
     * Puts the view model's current report into the result, so the launching activity can read it
     * back under the same extra key.
     */
    private fun finishWithResult() {
        val intent = Intent()
        intent.putExtra(EXTRA_REPORT_CELL_MEETING_UI, viewModel.meetingReport.value)
        setResult(Activity.RESULT_OK, intent)
        super.onBackPressed()
    }

    private fun setupToolbar() {
        val toolbar = binding.toolbarDefault.toolbar
        setupToolbar(toolbar)

        // The title is a format string filled with the report's name.
        title = getString(R.string.report_cell_meeting_cancel_toolbar_title, viewModel.meetingReport.value?.name)
    }

    private fun createLoadingDialog() {
        loadingDialog =
            LoadingDialog.Builder(this)
                .setCancelable(false)
                .setTexts(
                    R.string.report_cell_meeting_cancel_sending_cancel_title_request,
                    R.string.report_cell_meeting_cancel_sending_cancel_subtitle_request
                )
                .build()
    }

    /**
     * Setting the lifecycle owner lets LiveData used in layout expressions keep updating the views
     * while this activity is active.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.setViewModel(viewModel)
        binding.executePendingBindings()
        binding.setLifecycleOwner(this)
        setupToolbar()
        createLoadingDialog()
        bindCancelReasonsSpinner()
        bindNavigation()
    }

    companion object {
        private const val EXTRA_REPORT_CELL_MEETING_UI = "br.com.velrerix.meeting_report"

        /**
         * Launches the screen for a result. The caller gets its requestCode back, together with
         * the OK result set in finishWithResult.
         */
        fun start(activity: Activity, requestCode: Int, reportCellMeetingUI: ReportCellMeetingUI) {
            activity.startActivityForResult(
                Intent(activity, ReportCellMeetingCancelActivity::class.java).apply {
                    putExtra(EXTRA_REPORT_CELL_MEETING_UI, reportCellMeetingUI)
                },
                requestCode
            )
        }
    }
}
