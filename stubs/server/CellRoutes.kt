// Part of the stand-in backend (see StandInServer.kt): the cell leader's cells and their materials,
// and the church's own names (nomenclatures) for cells and what goes with them.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StandInServer.cellRoutes() {
    get("api/v1/nomenclatures/") { page(server.collection("nomenclatures")) }

    // The cells the signed-in user leads, each with its leaders, auxiliaries and pending reports.
    get("api/v1/cells/mine/") {
        val userId = user["id"].asLong
        page(server.collection("cells").filter { cell -> cell["leader_ids"].asJsonArray.any { it.asLong == userId } }.map { cell ->
            cell.deepCopy().apply {
                remove("leader_ids")
                remove("auxiliary_ids")
                add("leaders", people(cell["leader_ids"].asJsonArray))
                add("auxiliaries", people(cell["auxiliary_ids"].asJsonArray))
                addProperty("pending_reports_total", server.collection("cell_meetings").count {
                    it["cell_id"].asLong == cell["id"].asLong && !it["is_reported"].asBoolean && !it["is_canceled"].asBoolean
                })
            }
        })
    }

    // Cancels a meeting with its reason; "other" needs a text. A reported or cancelled meeting stays as it is.
    post("api/v1/cell-meetings/{id}/cancel/") {
        val meeting = server.find("cell_meetings", id()) ?: throw HttpError(404, "Reunião não encontrada")
        val body = json()
        val reason = body["reason"]?.takeIf { !it.isJsonNull }?.asString
        val text = body["text"]?.takeIf { !it.isJsonNull }?.asString
        if (reason !in setOf("holiday", "personal_reason", "other")) throw HttpError(400, "Motivo inválido")
        if (reason == "other" && text.isNullOrBlank()) throw HttpError(400, "Descreva o motivo")
        if (meeting["is_reported"].asBoolean || meeting["is_canceled"].asBoolean) throw HttpError(409, "Reunião já encerrada")
        meeting.addProperty("is_canceled", true)
        meeting.addProperty("cancel_reason", reason)
        meeting.addProperty("cancel_text", text)
        meeting(meeting)
    }

    get("api/v1/cell-materials/{id}/") {
        server.find("cell_materials", id())?.let { material(it) } ?: throw HttpError(404, "Material não encontrado")
    }

    // A cell's materials after ("next") or before ("previous") the current one, by start date.
    get("api/v1/cells/{id}/materials/") {
        val cell = server.find("cells", id()) ?: throw HttpError(404, "Célula não encontrada")
        val current = cell["current_material_reference"]?.takeIf { !it.isJsonNull }?.asString
            ?.trimEnd('/')?.substringAfterLast('/')?.toLongOrNull()?.let { server.find("cell_materials", it) }
        val pivot = current?.get("start_date")?.asString ?: ""
        val next = query["period"] != "previous"
        page(server.collection("cell_materials")
            .filter { it["cell_id"].asLong == cell["id"].asLong && it != current }
            .filter { if (next) it["start_date"].asString > pivot else it["start_date"].asString < pivot }
            .sortedBy { it["start_date"].asString }
            .map { material(it) })
    }
}

private fun StandInServer.people(ids: JsonArray) = JsonArray().apply {
    ids.forEach { id -> find("cell_people", id.asLong)?.let { add(it) } }
}

private fun StandInServer.material(record: JsonObject) = record.deepCopy().apply {
    remove("cell_id")
    remove("leader_id")
    add("leader", record["leader_id"]?.takeIf { !it.isJsonNull }?.let { find("cell_people", it.asLong) })
    addProperty("resource_uri", "/api/v1/cell-materials/${record["id"].asLong}/")
}

/** A meeting as the app reads it (CellMeetingResponse): its cell's address and name, leader and people. */
private fun StandInServer.meeting(record: JsonObject) = record.deepCopy().apply {
    val cell = find("cells", record["cell_id"].asLong)
    addProperty("cell_uri", "/api/v1/cells/${record["cell_id"].asLong}/")
    addProperty("cell_name", cell?.get("name")?.asString)
    addProperty("leader_name", cell?.get("leader_ids")?.asJsonArray?.firstOrNull()?.let { find("cell_people", it.asLong) }?.get("name")?.asString)
    add("members", people(record["present_ids"].asJsonArray))
    add("absent_members", people(record["absent_ids"].asJsonArray))
    add("visitors", JsonArray())
    remove("material_id")
}
