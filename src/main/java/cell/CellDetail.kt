package cell

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.currency.Money
import br.com.velrerix.presentation.cell.management.report.register.models.ReportCellMeetingRegisterCellMemberUI

/** A cell on the register screen: its people as rows to check, and the meeting's offering. */
class CellDetail(
    val model: Cell,
    val participants: MutableLiveData<MutableList<ReportCellMeetingRegisterCellMemberUI>>,
    val visitors: MutableLiveData<MutableList<ReportCellMeetingRegisterCellMemberUI>>,
    var offering: String,
    var money: Money,
) {
    /** Everyone checked as present, participants first. */
    val checkedMembers get() = (participants.value.orEmpty() + visitors.value.orEmpty()).filter { it.checked }

    /** The present people who accepted Jesus. */
    val acceptedJesusMembers get() = checkedMembers.filter { it.cellMember.acceptedJesus }
}
