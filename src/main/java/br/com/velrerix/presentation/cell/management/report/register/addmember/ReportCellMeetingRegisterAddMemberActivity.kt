/*
 * Collects a new person's name, phone and e-mail for the meeting's cell. The status and meeting
 * arrive as intent extras, which Koin passes to the view model; the status picks the title and is
 * returned with the result. The `newMember` observer keeps Save disabled while loading. On success
 * it returns the created member, plus the status's `realName`, under the keys the register
 * screen's `onActivityResult` reads.
 */
package br.com.velrerix.presentation.cell.management.report.register.addmember

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ReportCellMeetingRegisterAddMemberActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterCellMemberUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterMemberStatus
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import presentation.helpers.SnackbarUtils
import viewbinding.viewBinding

/** A new person for the cell: name, phone and e-mail; the search screen gets them back. */
class ReportCellMeetingRegisterAddMemberActivity : BaseActivity() {
    private val binding by viewBinding<ReportCellMeetingRegisterAddMemberActivityBinding>(R.layout.report_cell_meeting_register_add_member_activity)

    private val viewModel by viewModel<ReportCellMeetingRegisterAddMemberViewModel> {
        // Both casts are unchecked, so `start` is the way to open this screen.
        parametersOf(
            intent.getParcelableExtra<Parcelable>(EXTRA_STATUS) as ReportCellMeetingRegisterMemberStatus,
            intent.getParcelableExtra<Parcelable>(EXTRA_MEETING) as ReportCellMeetingUI,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        setTitle(
            if (viewModel.status == ReportCellMeetingRegisterMemberStatus.PARTICIPANT) R.string.report_cell_meeting_register_add_participant
            else R.string.report_cell_meeting_register_add_visitor,
        )
        // A null error clears the message on the name field.
        viewModel.nameError.observe(this) { binding.edtMemberName.error = it }
        viewModel.newMember.observe(this) { response ->
            binding.btnMemberSave.isEnabled = response.status != Status.LOADING
            when (response.status) {
                Status.SUCCESS -> {
                    setResult(
                        Activity.RESULT_OK,
                        Intent().putExtra("br.com.velrerix.new_member", response.data as ReportCellMeetingRegisterCellMemberUI)
                            .putExtra("br.com.velrerix.new_member_status", viewModel.status.realName),
                    )
                    finish()
                }
                // The screen stays open with the typed fields, so Save can be tapped again.
                Status.ERROR -> SnackbarUtils.showError(this, getString(R.string.report_cell_meeting_register_add_member_error))
                else -> Unit
            }
        }
        binding.btnMemberSave.setOnClickListener {
            // Raw field text; trimming and blank checks happen in the view model.
            viewModel.addMember(binding.edtMemberName.text.toString(), binding.edtMemberPhone.text.toString(), binding.edtMemberEmail.text.toString())
        }
    }

    companion object {
        private const val EXTRA_STATUS = "br.com.velrerix.member_status"
        /**
         * A different key from the register screen's meeting extra; each screen reads only its
         * own.
         */
        private const val EXTRA_MEETING = "br.com.velrerix.cell_meeting"

        fun start(activity: Activity, requestCode: Int, status: ReportCellMeetingRegisterMemberStatus, meeting: ReportCellMeetingUI) {
            val intent = Intent(activity, ReportCellMeetingRegisterAddMemberActivity::class.java)
                .putExtra(EXTRA_STATUS, status as Parcelable)
                .putExtra(EXTRA_MEETING, meeting)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
