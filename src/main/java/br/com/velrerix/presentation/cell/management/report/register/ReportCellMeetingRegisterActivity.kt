/*
 * Reports one meeting. The view model gets the meeting from the intent or, failing that, an id
 * extra, and loads the cell's detail. The `cellDetailState` observer binds participants and
 * visitors as check boxes. Send copies the typed offering into that same `CellDetail` and calls
 * `registerMeeting`. Adding people goes through `navigate`, an `EventObserver` and the search
 * screen, whose result returns through `onActivityResult` to `addMember`. A successful register
 * returns the reported meeting with `RESULT_OK` under `EXTRA_MEETING` and finishes.
 */
package br.com.velrerix.presentation.cell.management.report.register

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.widget.CheckBox
import android.widget.LinearLayout
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.ReportCellMeetingRegisterActivityBinding
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.base.extensions.visible
import br.com.velrerix.presentation.cell.management.report.list.ReportCellMeetingUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterCellMemberUI
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterMemberStatus
import br.com.velrerix.presentation.cell.management.report.register.searchmember.ReportCellMeetingRegisterSearchMemberActivity
import br.com.velrerix.presentation.model.Status
import cell.CellDetail
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import presentation.helpers.SnackbarUtils
import viewbinding.viewBinding

/**
 * Reports a meeting: who was there (the cell's participants and visitors, more found or added
 * through the search screen), the offering, and sends it; the list gets the reported meeting back.
 */
class ReportCellMeetingRegisterActivity : BaseActivity() {
    private val binding by viewBinding<ReportCellMeetingRegisterActivityBinding>(R.layout.report_cell_meeting_register_activity)

    /**
     * Read from the intent on each access; null when the screen was opened without a meeting.
     */
    private val meeting: ReportCellMeetingUI?
        get() = intent.getParcelableExtra<Parcelable>(EXTRA_MEETING) as? ReportCellMeetingUI

    private val viewModel by viewModel<ReportCellMeetingRegisterViewModel> {
        // With a meeting, its Long id is narrowed to Int, so an id above `Int.MAX_VALUE` would
        // wrap. Without a meeting, `EXTRA_MEETING_ID` is used, and 0 when that is absent too.
        parametersOf(meeting, meeting?.id?.toInt() ?: intent.getIntExtra(EXTRA_MEETING_ID, 0))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar(binding.toolbarDefault.toolbar)
        setTitle(R.string.report_cell_meeting_register_title)

        viewModel.meeting.observe(this) { binding.txtRegisterDate.text = it.description }
        viewModel.cellDetailState.observe(this) { response ->
            if (response.status == Status.LOADING) binding.progressRegister.visible() else binding.progressRegister.gone()
            (response.data as? CellDetail)?.let(::bindCell)
            if (response.status == Status.ERROR) SnackbarUtils.showError(this, getString(R.string.report_cell_meeting_register_load_error))
        }
        viewModel.registerState.observe(this) { response ->
            when (response.status) {
                // Disabling Send while loading keeps a second tap from starting another register.
                // Any status other than `LOADING` or `SUCCESS` enables it again.
                Status.LOADING -> binding.btnRegisterSend.isEnabled = false
                Status.SUCCESS -> {
                    // SUCCESS data must be a `ReportCellMeetingUI`; the caller reads it back under
                    // `EXTRA_MEETING`.
                    setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_MEETING, response.data as ReportCellMeetingUI))
                    finish()
                }
                else -> {
                    binding.btnRegisterSend.isEnabled = true
                    SnackbarUtils.showError(this, getString(R.string.report_cell_meeting_register_error))
                }
            }
        }
        // `IDLE` maps to no screen, and nothing opens until the view model's meeting has a value.
        viewModel.navigationOptions.observe(this, EventObserver { option ->
            val status = when (option) {
                ReportCellMeetingRegisterNavigationOption.ADD_PARTICIPANT -> ReportCellMeetingRegisterMemberStatus.PARTICIPANT
                ReportCellMeetingRegisterNavigationOption.ADD_VISITOR -> ReportCellMeetingRegisterMemberStatus.VISITOR
                else -> null
            }
            val current = viewModel.meeting.value
            if (status != null && current != null) {
                // Passes the current meeting along with the status chosen by the button.
                ReportCellMeetingRegisterSearchMemberActivity.starter(this, SEARCH_MEMBER_REQUEST, status, current)
            }
        })

        binding.btnAddParticipant.setOnClickListener { viewModel.navigate(ReportCellMeetingRegisterNavigationOption.ADD_PARTICIPANT) }
        binding.btnAddVisitor.setOnClickListener { viewModel.navigate(ReportCellMeetingRegisterNavigationOption.ADD_VISITOR) }
        // The offering is stored on the loaded `CellDetail`, as text and as the result of
        // `Money.parse2`, right before `registerMeeting`. If no `CellDetail` is loaded, the
        // register still runs without it.
        binding.btnRegisterSend.setOnClickListener {
            (viewModel.cellDetailState.value?.data as? CellDetail)?.let { detail ->
                detail.offering = binding.edtRegisterMoney.text.toString()
                detail.money = Money.parse2(detail.offering, null)
            }
            viewModel.registerMeeting()
        }
    }

    private fun bindCell(detail: CellDetail) {
        // Each emitted `CellDetail` adds these observers; `bindPeople` rebuilds the container from
        // scratch each time.
        detail.participants.observe(this) { bindPeople(binding.lnlParticipants, it) }
        detail.visitors.observe(this) { bindPeople(binding.lnlVisitors, it) }
    }

    /** One check box per person; checking marks them present. */
    private fun bindPeople(container: LinearLayout, people: List<ReportCellMeetingRegisterCellMemberUI>) {
        // Clearing first stops rows from piling up across emissions; `position` is the index in
        // this list.
        container.removeAllViews()
        people.forEachIndexed { position, member ->
            container.addView(CheckBox(this).apply {
                text = member.cellMember.name
                isChecked = member.checked
                // Checking goes through `viewModel.updateMember` with the position. Unchecking
                // only clears the flag on the member object and does not call the view model.
                setOnCheckedChangeListener { _, checked ->
                    if (checked) viewModel.updateMember(member, position) else member.checked = false
                }
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a `RESULT_OK` from the search request counts; a cancelled search changes nothing.
        if (requestCode == SEARCH_MEMBER_REQUEST && resultCode == Activity.RESULT_OK) {
            // Same keys the add-member screen sets on its result. The member is marked checked so
            // they count as present.
            data?.getParcelableExtra<ReportCellMeetingRegisterCellMemberUI>("br.com.velrerix.new_member")?.let { member ->
                member.checked = true
                viewModel.addMember(member, data.getStringExtra("br.com.velrerix.new_member_status").orEmpty())
            }
        }
    }

    companion object {
        private const val EXTRA_MEETING = "br.com.velrerix.meeting_report"
        private const val EXTRA_MEETING_ID = "br.com.velrerix.meeting_id"
        /**
         * Request code matched in `onActivityResult`.
         */
        private const val SEARCH_MEMBER_REQUEST = 98

        fun start(activity: Activity, requestCode: Int, meeting: ReportCellMeetingUI) {
            activity.startActivityForResult(Intent(activity, ReportCellMeetingRegisterActivity::class.java).putExtra(EXTRA_MEETING, meeting), requestCode)
        }
    }
}
