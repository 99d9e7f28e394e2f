// Part of the stand-in backend (see StandInServer.kt): the kids area's reservations, check-ins,
// check-outs and notifications (KidsService). Classrooms are weekly templates ("kid_classrooms",
// with their hours and the schedule code the church's printer station prints); a classroom on a day
// is the template on that date, named /api/v1/classroom/{id}/{yyyy-MM-dd}/. Seed records give their
// day as "day" (days from today); records made here carry their "date".
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDate
import java.util.UUID

internal fun StandInServer.kidsCheckRoutes() {
    // The guardian's kids with the classrooms of their age on that day; full ones and the ones the
    // kid already reserved are also listed as booked.
    get("api/v1/kid_available_classrooms/") {
        val date = query["date"]?.takeIf { it.isNotBlank() } ?: throw HttpError(400, "date")
        page(myKids().map { kid ->
            val classrooms = server.collection("kid_classrooms").filter { fitsAge(kid, it) }.map { classroomOn(it, date) }
            kid.deepCopy().apply {
                add("available_classrooms", classrooms.toJsonArray())
                add("booked_classrooms", classrooms.filter { isFull(it) || reservationOf(kid, it) != null }.toJsonArray())
            }
        })
    }

    get("api/v1/kid_reservation/") {
        val date = query["date"].orEmpty()
        page(myReservations().filter { date.isEmpty() || dateOf(it) == date }.map { reservationJson(it) })
    }

    post("api/v1/kid_reservation/") {
        val items = array()
        if (items.isEmpty()) throw HttpError(400, "Nenhuma reserva")
        val made = items.map { item ->
            val kid = myKidByUri(item["kid"]?.asString)
            val classroom = classroomByUri(item["classroom"]?.asString)
            if (!fitsAge(kid, classroom)) throw HttpError(400, "Sala fora da idade da criança")
            if (reservationOf(kid, classroom) != null) throw HttpError(400, "A criança já tem reserva nesta sala")
            if (isFull(classroom)) throw HttpError(400, "Sala sem vagas")
            server.insert("kid_reservations", JsonObject().apply {
                add("kid_id", kid["id"])
                add("classroom_id", classroom["id"])
                addProperty("date", classroom["start_date"].asString.substringBefore("T"))
                addProperty("status", "active")
            })
        }
        JsonObject().apply {
            addProperty("code", made.joinToString("-") { it["id"].asString })
            addProperty("message", "${made.size} reserva(s) feita(s)")
        }
    }

    // A reservation whose kid was already checked in can't be cancelled.
    post("api/v1/kid_reservation/cancel/") {
        val ids = json()["ids"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asLong }.orEmpty()
        if (ids.isEmpty()) throw HttpError(400, "Nenhuma reserva")
        val reservations = ids.map { id -> myReservations().firstOrNull { it["id"].asLong == id } ?: throw HttpError(404, "reservation $id") }
        if (reservations.any { it["status"].asString == "checked_in" }) throw HttpError(400, "Check-in já feito")
        reservations.forEach { it.addProperty("status", "cancelled") }
        JsonObject()
    }

    // A self-service check-in ({id: ""}) is answered with the code the classroom reads; one through
    // the printer station carries the scanned schedule code, which must be its classrooms'.
    post("api/v1/kid_checkin/") {
        val body = json()
        val scheduleCode = body["id"]?.takeIf { !it.isJsonNull }?.asString.orEmpty()
        val payloads = body["payloads"]?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        if (payloads.isEmpty()) throw HttpError(400, "Nenhuma criança")
        val today = LocalDate.now().toString()
        val code = "KIDS-IN-" + UUID.randomUUID().toString().take(8).uppercase()
        val checks = payloads.map { payload ->
            val kid = myKidByUri(payload["kid_id"]?.asString)
            val classroom = classroomByUri(payload["id"]?.asString)
            if (dateOf(classroom) != today) throw HttpError(400, "A sala não é de hoje")
            if (scheduleCode.isNotEmpty() && templateOf(classroom)["schedule_code"].asString != scheduleCode) {
                throw HttpError(400, "Código do comprovante inválido")
            }
            kid to classroom
        }
        checks.forEach { (kid, classroom) ->
            reservationOf(kid, classroom)?.addProperty("status", "checked_in")
            server.insert("kid_checkins", JsonObject().apply {
                add("kid_id", kid["id"])
                add("classroom_id", classroom["id"])
                addProperty("date", today)
                addProperty("status", "active")
                addProperty("code", code)
            })
        }
        JsonObject().apply {
            addProperty("code", code)
            addProperty("automatic_check_in", scheduleCode.isNotEmpty())
        }
    }

    // The guardian's kids checked in on that day and not checked out yet.
    get("api/v1/kid_checkout/") {
        val date = query["date"].orEmpty()
        page(myCheckIns().filter { dateOf(it) == date }.map { checkIn ->
            JsonObject().apply {
                add("id", checkIn["id"])
                addProperty("resource_uri", "/api/v1/kid_checkin/${checkIn["id"].asLong}/")
                add("child", childJson(kidOf(checkIn)))
                add("classroom", classroomOn(server.find("kid_classrooms", checkIn["classroom_id"].asLong)!!, dateOf(checkIn)))
            }
        })
    }

    post("api/v1/kid_checkout/") {
        val items = array()
        if (items.isEmpty()) throw HttpError(400, "Nenhuma criança")
        val checkIns = items.map { item ->
            val kid = myKidByUri(item["kid_id"]?.asString)
            val classroom = classroomByUri(item["id"]?.asString)
            myCheckIns().firstOrNull { it["kid_id"].asLong == kid["id"].asLong && it["classroom_id"].asLong == classroom["id"].asLong && dateOf(it) == dateOf(classroom) }
                ?: throw HttpError(400, "A criança não fez check-in nesta sala")
        }
        val code = "KIDS-OUT-" + UUID.randomUUID().toString().take(8).uppercase()
        checkIns.forEach { it.addProperty("status", "checked_out"); it.addProperty("checkout_code", code) }
        JsonObject().apply { addProperty("code", code) }
    }

    get("api/v1/kid_notification/") {
        val kids = myKids().map { it["id"].asLong }
        page(server.collection("kid_notifications").filter { it["kid_id"].asLong in kids }.map { n ->
            JsonObject().apply { listOf("header", "title", "message", "authorization", "type").forEach { add(it, n[it]) } }
        })
    }
}

private fun List<JsonElement>.toJsonArray() = JsonArray().also { a -> forEach { a.add(it) } }

private fun Request.array(): List<JsonObject> =
    if (body.isBlank()) emptyList() else JsonParser.parseString(body).asJsonArray.map { it.asJsonObject }

private fun dateOf(record: JsonObject): String = record["date"]?.takeIf { !it.isJsonNull }?.asString
    ?: record["start_date"]?.asString?.substringBefore("T")
    ?: LocalDate.now().plusDays(record["day"]?.asLong ?: 0).toString()

private fun ageOf(kid: JsonObject): Int = kid["age"]?.takeIf { !it.isJsonNull }?.asInt
    ?: kid["birthday"]?.takeIf { !it.isJsonNull }?.asString?.let { java.time.Period.between(LocalDate.parse(it), LocalDate.now()).years } ?: 0

private fun fitsAge(kid: JsonObject, classroom: JsonObject) = ageOf(kid) in classroom["min_age"].asInt..classroom["max_age"].asInt

/** The template [template] on [date], as the app reads a classroom. */
private fun classroomOn(template: JsonObject, date: String) = template.deepCopy().apply {
    remove("start_time"); remove("end_time"); remove("schedule_code")
    addProperty("resource_uri", "/api/v1/classroom/${template["id"].asLong}/$date/")
    addProperty("start_date", "${date}T${template["start_time"].asString}")
    addProperty("end_date", "${date}T${template["end_time"].asString}")
}

private fun Request.templateOf(classroom: JsonObject) = server.find("kid_classrooms", classroom["id"].asLong)!!

private fun Request.classroomByUri(uri: String?): JsonObject {
    val match = Regex("/api/v1/classroom/(\\d+)/(\\d{4}-\\d{2}-\\d{2})/").matchEntire(uri.orEmpty()) ?: throw HttpError(404, "classroom $uri")
    val template = server.find("kid_classrooms", match.groupValues[1].toLong()) ?: throw HttpError(404, "classroom $uri")
    return classroomOn(template, match.groupValues[2])
}

private fun Request.myKidByUri(uri: String?) = myKids().firstOrNull { it["resource_uri"].asString == uri } ?: throw HttpError(404, "kid $uri")

private fun Request.kidOf(record: JsonObject) = server.find("kids", record["kid_id"].asLong)!!

private fun Request.myReservations(): List<JsonObject> {
    val kids = myKids().map { it["id"].asLong }
    return server.collection("kid_reservations").filter { it["kid_id"].asLong in kids && it["status"].asString != "cancelled" }
}

private fun Request.myCheckIns(): List<JsonObject> {
    val kids = myKids().map { it["id"].asLong }
    return server.collection("kid_checkins").filter { it["kid_id"].asLong in kids && it["status"].asString == "active" }
}

private fun Request.reservationOf(kid: JsonObject, classroom: JsonObject) = server.collection("kid_reservations").firstOrNull {
    it["kid_id"].asLong == kid["id"].asLong && it["classroom_id"].asLong == classroom["id"].asLong &&
        dateOf(it) == dateOf(classroom) && it["status"].asString != "cancelled"
}

/** A classroom is full when its reservations that day reach its participants limit. */
private fun Request.isFull(classroom: JsonObject) = server.collection("kid_reservations").count {
    it["classroom_id"].asLong == classroom["id"].asLong && dateOf(it) == dateOf(classroom) && it["status"].asString != "cancelled"
} >= classroom["participants_limit"].asInt

private fun childJson(kid: JsonObject) = JsonObject().apply {
    add("id", kid["id"]); add("fullname", kid["full_name"]); addProperty("age", ageOf(kid))
    add("photo", kid["photo"]); add("nickname", kid["nickname"]); add("resource_uri", kid["resource_uri"])
}

private fun Request.reservationJson(reservation: JsonObject) = JsonObject().apply {
    add("id", reservation["id"])
    addProperty("resource_uri", "/api/v1/kid_reservation/${reservation["id"].asLong}/")
    add("classroom", classroomOn(server.find("kid_classrooms", reservation["classroom_id"].asLong)!!, dateOf(reservation)))
    add("child", childJson(kidOf(reservation)))
}
