// Part of the stand-in backend (see StandInServer.kt): the cell leader's cells and their materials,
// their meetings and reports, their people, and the church's own names (nomenclatures) for cells and what goes with them.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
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

    // A cell's meetings, newest first: "pending" are neither reported nor cancelled, "filled" are reported.
    get("api/v1/cells/{id}/meetings/") {
        val cellId = id()
        page(server.collection("cell_meetings").filter { it["cell_id"].asLong == cellId }
            .filter {
                when (query["status"]) {
                    "pending" -> !it["is_reported"].asBoolean && !it["is_canceled"].asBoolean
                    "filled" -> it["is_reported"].asBoolean
                    else -> true
                }
            }
            .sortedByDescending { it["date"].asString }
            .map { meeting(it) })
    }

    get("api/v1/cell-meetings/{id}/") {
        server.find("cell_meetings", id())?.let { meeting(it) } ?: throw HttpError(404, "Reunião não encontrada")
    }

    // A meeting's report: who was present (someone must be), who accepted Jesus, and the offering.
    post("api/v1/cell-meetings/{id}/report/") {
        val meeting = server.find("cell_meetings", id()) ?: throw HttpError(404, "Reunião não encontrada")
        val body = json()
        val present = body["present"]?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        if (present.size() == 0) throw HttpError(400, "Marque quem esteve presente")
        if (meeting["is_reported"].asBoolean || meeting["is_canceled"].asBoolean) throw HttpError(409, "Reunião já encerrada")
        body["converted"]?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { id ->
            server.find("cell_people", id.asLong)?.addProperty("accepted_jesus", true)
        }
        meeting.add("present_ids", present)
        meeting.addProperty("note", present.size().toString())
        meeting.addProperty("offering", body["offering"]?.takeIf { !it.isJsonNull }?.asString)
        meeting.addProperty("money", body["money"]?.takeIf { !it.isJsonNull }?.asDouble ?: 0.0)
        meeting.addProperty("is_reported", true)
        meeting.addProperty("is_editable", false)
        meeting(meeting)
    }

    // A cell with its participants and visitors.
    get("api/v1/cells/{id}/") {
        val cell = server.find("cells", id()) ?: throw HttpError(404, "Célula não encontrada")
        val people = server.collection("cell_people").filter { it["cell_id"]?.takeIf { c -> !c.isJsonNull }?.asLong == cell["id"].asLong }
        JsonObject().apply {
            addProperty("id", cell["id"].asLong)
            addProperty("name", cell["name"].asString)
            add("members", JsonArray().apply { people.filter { it["status"].asString == "participant" }.forEach { add(person(it)) } })
            add("visitors", JsonArray().apply { people.filter { it["status"].asString == "visitor" }.forEach { add(person(it)) } })
        }
    }

    // The church's people who are not in the cell yet, by a part of the name.
    get("api/v1/cells/{id}/people/") {
        val cellId = id()
        val text = query["q"].orEmpty().trim()
        page(server.collection("cell_people")
            .filter { it["cell_id"]?.takeIf { c -> !c.isJsonNull }?.asLong != cellId }
            .filter { it["name"].asString.contains(text, ignoreCase = true) }
            .map { person(it) })
    }

    // Puts someone the church has (person_id) or a new person (a name is needed) in the cell.
    post("api/v1/cells/{id}/members/") {
        val cell = server.find("cells", id()) ?: throw HttpError(404, "Célula não encontrada")
        val body = json()
        val status = body["status"]?.takeIf { !it.isJsonNull }?.asString
        if (status !in setOf("participant", "visitor")) throw HttpError(400, "Situação inválida")
        val personId = body["person_id"]?.takeIf { !it.isJsonNull }?.asLong
        val person = if (personId != null) {
            server.find("cell_people", personId) ?: throw HttpError(404, "Pessoa não encontrada")
        } else {
            val name = body["name"]?.takeIf { !it.isJsonNull }?.asString
            if (name.isNullOrBlank()) throw HttpError(400, "Informe o nome")
            server.insert("cell_people", JsonObject().apply {
                addProperty("name", name.trim())
                addProperty("cellphone", body["cellphone"]?.takeIf { !it.isJsonNull }?.asString)
                addProperty("email", body["email"]?.takeIf { !it.isJsonNull }?.asString)
                addProperty("has_whatsapp", false)
                addProperty("accepted_jesus", false)
            }).apply { addProperty("resource_uri", "/api/v1/member/${this["id"].asLong + 100}/") }
        }
        val membershipId = 100 + person["id"].asLong
        person.addProperty("cell_id", cell["id"].asLong)
        person.addProperty("status", status)
        person.addProperty("membership_id", membershipId)
        person.addProperty("membership_uri", "/api/v1/cell-memberships/$membershipId/")
        person(person)
    }

    // Takes a person out of their cell.
    delete("api/v1/cell-memberships/{id}/") {
        val person = server.collection("cell_people").firstOrNull { it["membership_id"]?.takeIf { m -> !m.isJsonNull }?.asLong == id() }
            ?: throw HttpError(404, "Vínculo não encontrado")
        person.add("cell_id", JsonNull.INSTANCE)
        JsonObject()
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

/** A person as the app reads it (CellPersonResponse), without the server's own cell fields. */
private fun person(record: JsonObject) = record.deepCopy().apply {
    remove("cell_id")
    remove("status")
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
