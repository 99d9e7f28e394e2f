// Part of the stand-in backend (see StandInServer.kt): events, their categories and sessions, and the
// ticket purchases (transactions) of the signed-in user.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

private fun iso() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

/**
 * An event as the app reads it. The seed gives its start as days from today, an hour and a length
 * in hours (start_in_days, start_hour, duration_hours), so the lists always have events to come.
 */
private fun JsonObject.event(): JsonObject = deepCopy().apply {
    val start = startOf(this@event)
    val end = Date(start.time + this@event["duration_hours"].asLong * 3_600_000)
    add("date", JsonObject().apply {
        addProperty("start", iso().format(start))
        addProperty("end", iso().format(end))
    })
    listOf("start_in_days", "start_hour", "duration_hours").forEach { remove(it) }
}

private fun startOf(record: JsonObject): Date = Calendar.getInstance().apply {
    add(Calendar.DAY_OF_MONTH, record["start_in_days"].asInt)
    set(Calendar.HOUR_OF_DAY, record["start_hour"].asInt)
    set(Calendar.MINUTE, 0)
    set(Calendar.SECOND, 0)
    set(Calendar.MILLISECOND, 0)
}.time

private fun Map<String, String>.date(name: String): Date? = this[name]?.let { iso().parse(it) }

private fun Map<String, String>.flag(name: String): Boolean? = this[name]?.toBooleanStrictOrNull()

private fun sameWeek(a: Calendar, b: Calendar) =
    a[Calendar.YEAR] == b[Calendar.YEAR] && a[Calendar.WEEK_OF_YEAR] == b[Calendar.WEEK_OF_YEAR]

/** The events that pass every filter of the query, in the asked order. */
private fun Request.events(): List<JsonElement> {
    val now = Calendar.getInstance()
    val categories = query["categories"]?.split(',')?.mapNotNull { it.trim().toIntOrNull() }
    val between = query.date("between_dates")
    val events = server.collection("events").map { it.event() }.filter { event ->
        val start = iso().parse(event["date"].asJsonObject["start"].asString)
        val end = iso().parse(event["date"].asJsonObject["end"].asString)
        val startCal = Calendar.getInstance().apply { time = start }
        (query.flag("is_live") != false || !event["is_live"].asBoolean) &&
            (query.flag("highlighted") != true || event["highlighted"].asBoolean) &&
            (categories == null || event["category_id"].asInt in categories) &&
            (query.flag("only_free") != true || event["free"].asBoolean) &&
            (query.flag("has_subscription") != true || event["has_subscription"].asBoolean) &&
            (query.flag("agenda_enabled") != true || event["agenda_enabled"].asBoolean) &&
            query.date("start_date").let { it == null || !start.before(it) } &&
            query.date("end_date").let { it == null || !start.after(it) } &&
            query.date("minimum_date").let { it == null || !end.before(it) } &&
            query.date("maximum_date").let { it == null || !start.after(it) } &&
            (between == null || sameDay(between, start, end)) &&
            (query.flag("current_week") != true || sameWeek(startCal, now)) &&
            (query.flag("current_month") != true ||
                startCal[Calendar.YEAR] == now[Calendar.YEAR] && startCal[Calendar.MONTH] == now[Calendar.MONTH])
    }
    return when (query["ordering"]) {
        "start", "start,end" -> events.sortedWith(
            compareBy<JsonObject>({ it["date"].asJsonObject["start"].asString }, { it["date"].asJsonObject["end"].asString }),
        )
        else -> events
    }
}

/** True when [day] falls between the start's day and the end. */
private fun sameDay(day: Date, start: Date, end: Date): Boolean {
    val from = Calendar.getInstance().apply { time = start; set(Calendar.HOUR_OF_DAY, 0); set(Calendar.MINUTE, 0) }
    val to = Calendar.getInstance().apply { time = end; set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59) }
    return !day.before(from.time) && !day.after(to.time)
}

internal fun StandInServer.eventRoutes() {
    get("api/v1/events/") { page(events()) }

    get("api/v1/events/{id}/") {
        (server.find("events", id()) ?: throw HttpError(404, "evento não encontrado")).event()
    }

    get("api/v1/events/{id}/sessions/") {
        JsonArray().apply { server.collection("event_sessions").filter { it["event_id"].asLong == id() }.forEach { add(it) } }
    }

    get("api/v1/event-categories/") { page(server.collection("event_categories")) }
}
