/*
 * Shows one reported meeting read-only. `start` puts the meeting in the intent, Koin hands it to
 * the view model as a parameter, and the view model exposes it as LiveData. The single observer in
 * `onCreate` then fills the toolbar title and every text view from it.
 */
package br.com.velrerix.presentation.cell.management.report.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ReportCellMeetingDetailActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import viewbinding.viewBinding

/** A reported meeting: when it was, who came, the material and the offering. */
class ReportCellMeetingDetailActivity : BaseActivity() {
    private val binding by viewBinding<ReportCellMeetingDetailActivityBinding>(R.layout.report_cell_meeting_detail_activity)

    private val viewModel by viewModel<ReportCellMeetingDetailViewModel> {
        // The extra must hold a `ReportCellMeetingUI`, because this cast is unchecked. Opening the
        // screen through `start` is what guarantees that.
        parametersOf(intent.getParcelableExtra<Parcelable>(EXTRA_MEETING) as ReportCellMeetingUI)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        viewModel.meeting.observe(this) { meeting ->
            title = meeting.date
            binding.txtDetailTitle.text = meeting.description
            // Falls back to the meeting's title when no material is attached.
            binding.txtDetailMaterial.text = meeting.material?.name ?: meeting.title
            // Counts `members` only: a meeting with 3 members and 2 visitors shows an attendance
            // of 3.
            binding.txtDetailAttendance.text = getString(R.string.report_cell_meeting_detail_attendance, meeting.members.size)
            binding.txtDetailMembers.text = meeting.members.joinToString("\n") { it.name }
            binding.txtDetailOffering.text = getString(R.string.report_cell_meeting_detail_offering, meeting.money.toString())
        }
    }

    companion object {
        /**
         * Same literal as the register screen's `EXTRA_MEETING`, so a meeting put under either key
         * reads back under the other.
         */
        private const val EXTRA_MEETING = "br.com.velrerix.meeting_report"

        fun start(activity: Activity, requestCode: Int, meeting: ReportCellMeetingUI) {
            activity.startActivityForResult(Intent(activity, ReportCellMeetingDetailActivity::class.java).putExtra(EXTRA_MEETING, meeting), requestCode)
        }
    }
}
