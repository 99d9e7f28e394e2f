/*
 * Turns cell network responses into the app's models, and reports and new members into requests.
 * CellMemberMapper is the shared person conversion; CellResponseMapper and CellLeaderMapper
 * delegate to it unchanged. Absent values get fixed defaults: flags become false, except a
 * material's isActive, which becomes true. Ids become 0, texts become "", and money becomes 0.0 in
 * Money.defaultCurrency(). Dates are parsed with fixed patterns in Locale.US. Text that doesn't
 * match the pattern throws ParseException instead of giving a default.
 */
package cell

import br.com.velrerix.data.network.model.cell.CellMeetingReportRequest
import br.com.velrerix.data.network.model.cell.CellMeetingResponse
import br.com.velrerix.data.network.model.cell.CellMemberRequest
import br.com.velrerix.data.network.model.cell.CellPersonResponse
import br.com.velrerix.data.network.model.cell.CellReportResponse
import br.com.velrerix.data.network.model.cell.CellResponse
import br.com.velrerix.data.network.model.cell.MaterialCellResponse
import br.com.velrerix.domain.model.cell.CellMember
import br.com.velrerix.domain.model.currency.Money
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import mapper.ListMapper
import mapper.Mapper
import model.CellDetailModel
import q5.ReportCellMeetingDetail

/** A person of a cell as the app's [CellMember]. */
class CellMemberMapper : Mapper<CellPersonResponse, CellMember> {
    override fun map(input: CellPersonResponse) = with(input) {
        // A null membershipId becomes 0, null hasWhatsapp and acceptedJesus become false, and null
        // uris become "". id and name are passed through as they are.
        CellMember(
            id, membershipId ?: 0, name, cellphone, email, photo, hasWhatsapp ?: false,
            resourceUri.orEmpty(), membershipUri.orEmpty(), acceptedJesus ?: false,
        )
    }
}

/** A cell's leaders and auxiliaries are people of the cell too. */
class CellResponseMapper : Mapper<CellPersonResponse, CellMember> by CellMemberMapper()

/** The people found by a member search. */
class CellLeaderMapper : Mapper<CellPersonResponse, CellMember> by CellMemberMapper()

/** A cell with its members and visitors. */
class CellListMapper(private val listMapper: ListMapper<CellPersonResponse, CellMember>) : Mapper<CellResponse, Cell> {
    override fun map(input: CellResponse) = Cell(input.id, input.name, listMapper.map(input.members), listMapper.map(input.visitors))
}

/** A meeting's date and time (yyyy-MM-dd'T'HH:mm:ss). */
class CellMeetingDateMapper : Mapper<String, MeetingDate> {
    /**
     * The pattern has no offset, so the time is read in the device's default time zone. A new
     * formatter is made on each call, so no formatter instance is shared between threads.
     */
    override fun map(input: String) = MeetingDate(
        Calendar.getInstance().apply { time = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(input)!! },
    )
}

/**
 * The same string-to-MeetingDate conversion as CellMeetingDateMapper, by delegation.
 */
class CellMapper : Mapper<String, MeetingDate> by CellMeetingDateMapper()

/**
 * A meeting without material gives null. Otherwise its fields are copied one by one.
 */
private fun CellMeetingResponse.meetingMaterial() = material?.let { MeetingMaterial(it.id, it.name, it.url, it.type, it.description) }

/** A meeting as the register screen reads it. */
class CellMeetingMapper(
    private val cellRequestMapper: Mapper<String, MeetingDate>,
    private val leaderMapper: ListMapper<CellPersonResponse, CellMember>,
) : Mapper<CellMeetingResponse, CellMeeting> {
    override fun map(input: CellMeetingResponse) = with(input) {
        // The date goes through the injected string mapper. Null isEditable and isReported become
        // false, and a null title becomes "".
        CellMeeting(
            id, cellRequestMapper.map(date), cellUri, isEditable ?: false, isReported ?: false, title.orEmpty(),
            leaderMapper.map(members), leaderMapper.map(visitors), meetingMaterial(), leaderName, cellName, description,
            Money(money ?: 0.0, Money.defaultCurrency()),
        )
    }
}

/** A meeting as the report list reads it. */
class CellMeetingDateResponseMapper(private val mapper: Mapper<String, MeetingDate>) : Mapper<CellMeetingResponse, ReportCellMeetingDetail> {
    override fun map(input: CellMeetingResponse) = with(input) {
        // Built on each call from CellMemberMapper, not injected.
        val people = ListMapper(CellMemberMapper())
        // note is read as a count when it parses as an integer. "12" gives 12, while a null or
        // non-numeric note falls back to the number of members: 5 members give 5, and null members
        // give 0.
        ReportCellMeetingDetail(
            id, mapper.map(date), number.orEmpty(), isCanceled ?: false, isReported ?: false,
            note?.toIntOrNull() ?: members.orEmpty().size, people.map(members), people.map(absentMembers), meetingMaterial(),
            description.orEmpty(), title.orEmpty(), observation, offering.orEmpty(), Money(money ?: 0.0, Money.defaultCurrency()),
        )
    }
}

/** A meeting's report as the server takes it. */
class CellRequestMapper : Mapper<MeetingReport, CellMeetingReportRequest> {
    /**
     * Only the ids of present and converted people are sent, and the money amount is converted to
     * a Double.
     */
    override fun map(input: MeetingReport) = CellMeetingReportRequest(
        input.present.map { it.id }, input.converted.map { it.id }, input.offering, input.money.amount.toDouble(),
    )
}

/** A person to add to a cell as the server takes it. */
class CellMeetingRequestMapper : Mapper<NewCellMember, CellMemberRequest> {
    /**
     * personId stays null for someone new to the church.
     */
    override fun map(input: NewCellMember) = with(input) { CellMemberRequest(name, cellphone, email, status, personId) }
}

/** One of the leader's cells for the dashboard. */
class CellMeetingLeaderMapper(private val cellMapper: Mapper<CellPersonResponse, CellMember>) : Mapper<CellReportResponse, CellDetailModel> {
    override fun map(input: CellReportResponse) = with(input) {
        // Leaders and auxiliaries both go through the injected person mapper, with a new
        // ListMapper for each list.
        CellDetailModel(
            id, name, image, nextMeetingId, currentMeetingId, pendingReportsTotal,
            ListMapper(cellMapper).map(leaders), ListMapper(cellMapper).map(auxiliaries), currentMaterialReference,
        )
    }
}

/** A cell material with its dates read (yyyy-MM-dd). */
class MaterialCellDataMapper : Mapper<MaterialCellResponse, MaterialCellData> {
    /**
     * A null text gives a null date. Text that doesn't start with yyyy-MM-dd throws
     * ParseException.
     */
    private fun day(text: String?) = text?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(it) }

    override fun map(input: MaterialCellResponse) = with(input) {
        // A null resourceUri is built from the id, so id 7 gives "api/v1/cell-materials/7/". A
        // null isActive counts as active.
        MaterialCellData(
            id.toString(), name, description, day(startDate), day(endDate),
            leader?.let { MaterialCellLeader(it.name, it.cellphone, it.photo) }, location, isActive ?: true, attachment,
            resourceUri ?: "api/v1/cell-materials/$id/",
        )
    }
}
