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

    // The seed gives a session's start as minutes after its event's start (offset_minutes) and its length.
    get("api/v1/events/{id}/sessions/") {
        val event = server.find("events", id()) ?: throw HttpError(404, "evento não encontrado")
        val start = startOf(event).time
        JsonArray().apply {
            server.collection("event_sessions").filter { it["event_id"].asLong == id() }.forEach { session ->
                add(session.deepCopy().apply {
                    val from = start + remove("offset_minutes").asLong * 60_000
                    addProperty("start", iso().format(Date(from)))
                    addProperty("end", iso().format(Date(from + remove("duration_minutes").asLong * 60_000)))
                })
            }
        }
    }

    get("api/v1/event-categories/") { page(server.collection("event_categories")) }
}

/** A payment's state as the app reads it: the stand-in's "paid" is the app's "processed". */
private fun Request.transaction(record: JsonObject): JsonObject = record.deepCopy().apply {
    val payment = record["payment_id"]?.takeIf { !it.isJsonNull }?.let { server.find("payments", it.asLong) }
    val status = payment?.get("status")?.asString?.let { if (it == "paid") "processed" else it } ?: "processed"
    add("payment", JsonObject().apply {
        addProperty("method_value", record["method"].asString)
        addProperty("status_value", status)
    })
    val event = server.find("events", record["event_id"].asLong)!!.event()
    add("event", JsonObject().apply {
        addProperty("title", event["title"].asString)
        add("date", event["date"])
        add("location", event["location"])
        addProperty("is_expired", iso().parse(event["date"].asJsonObject["end"].asString).before(Date()))
    })
}

internal fun StandInServer.eventPurchaseRoutes() {
    // Opens a purchase of an event's tickets for the signed-in user.
    post("api/v1/event-orders/") {
        val event = server.find("events", json()["order_id"]?.asLong ?: -1) ?: throw HttpError(404, "evento não encontrado")
        val order = server.insert("event_orders", JsonObject().apply {
            addProperty("event_id", event["id"].asLong)
            addProperty("user_id", user["id"].asLong)
        })
        JsonObject().apply { addProperty("id", order["id"].asString) }
    }

    // Buys the tickets of a purchase: the total is the sum of the chosen ticket types' prices; a
    // paid purchase is recorded with the payment stand-in and stays pending.
    post("api/v1/event-transactions/") {
        val body = json()
        val order = body["event_order_id"]?.asString?.toLongOrNull()?.let { server.find("event_orders", it) }
            ?.takeIf { it["user_id"].asLong == user["id"].asLong } ?: throw HttpError(404, "compra não encontrada")
        val event = server.find("events", order["event_id"].asLong)!!
        val types = event["ticket_types"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        val tickets = body["tickets"]?.asJsonArray?.map { it.asJsonObject }.orEmpty()
        if (tickets.isEmpty()) throw HttpError(400, "Nenhum ingresso selecionado.")
        val chosen = tickets.map { ticket ->
            types.firstOrNull { it["id"].asInt == ticket["ticket_type_id"].asInt } ?: throw HttpError(400, "Tipo de ingresso inválido.")
        }
        val total = chosen.sumOf { it["price"].asJsonObject["amount"].asDouble }
        val payment = body["payment"]?.takeIf { !it.isJsonNull }?.asJsonObject
        if (total > 0 && payment == null) throw HttpError(400, "Pagamento obrigatório.")
        val method = if (total > 0) payment!!["method"].asString else "free"
        val record = JsonObject().apply {
            addProperty("user_id", user["id"].asLong)
            addProperty("event_id", event["id"].asLong)
            addProperty("method", method)
            add("price", JsonObject().apply {
                addProperty("amount", total)
                addProperty("currency", chosen.first()["price"].asJsonObject["currency"].asString)
            })
            addProperty("is_available", true)
            add("tickets", JsonArray().apply {
                chosen.forEachIndexed { index, type ->
                    add(JsonObject().apply {
                        addProperty("id", index + 1)
                        addProperty("code", "EV${event["id"].asLong}-${System.nanoTime() % 100000}-${index + 1}")
                        add("ticket_type", JsonObject().apply { addProperty("name", type["name"].asString) })
                        addProperty("owner_name", user["full_name"].asString)
                        add("fields", tickets[index]["fields"])
                    })
                }
            })
        }
        if (total > 0) {
            val paid = server.recordPayment("event_ticket", total, payment!!)
            record.addProperty("payment_id", paid["id"].asLong)
            when (method) {
                "billet", "boleto" -> {
                    val digits = "34191" + paid["id"].asLong.toString().padStart(42, '0')
                    record.addProperty("billet_digits_raw", digits)
                    record.addProperty("billet_digits", digits.chunked(5).joinToString(" "))
                }
                "pix" -> {
                    record.addProperty("pix_digits", "00020126PIX${paid["id"].asLong}5204000053039865802BR")
                    record.addProperty("message", "Pague com o código PIX para confirmar a sua inscrição.")
                }
            }
        }
        transaction(server.insert("event_transactions", record))
    }

    // Keeps a ticket field's file (base64) sent for a purchase of the signed-in user and answers its address.
    post("api/v1/event-orders/{id}/files/") {
        val order = server.find("event_orders", id())?.takeIf { it["user_id"].asLong == user["id"].asLong }
            ?: throw HttpError(404, "compra não encontrada")
        val body = json()
        val content = body["content"]?.asString.orEmpty()
        if (content.isEmpty()) throw HttpError(400, "Arquivo vazio.")
        val file = server.insert("event_files", JsonObject().apply {
            addProperty("order_id", order["id"].asLong)
            addProperty("file_name", body["file_name"]?.asString)
            addProperty("content", content)
        })
        JsonObject().apply { addProperty("url", "https://comevangmissaocristo.example/files/${file["id"].asLong}") }
    }

    get("api/v1/event-transactions/") {
        val userId = user["id"].asLong
        page(server.collection("event_transactions").filter { it["user_id"].asLong == userId }.map { transaction(it) })
    }

    post("api/v1/event-transactions/{id}/cancel/") {
        val record = server.find("event_transactions", id())?.takeIf { it["user_id"].asLong == user["id"].asLong }
            ?: throw HttpError(404, "compra não encontrada")
        record.addProperty("is_available", false)
        Unit
    }

    // Who bought a ticket of the user's purchases: the buyer's name, e-mail, phone and document.
    get("api/v1/event-tickets/{code}/buyer-info/") {
        val code = param("code")
        val record = server.collection("event_transactions").firstOrNull { record ->
            record["user_id"].asLong == user["id"].asLong && record["tickets"].asJsonArray.any { it.asJsonObject["code"].asString == code }
        } ?: throw HttpError(404, "ingresso não encontrado")
        val buyer = server.find("users", record["user_id"].asLong)!!
        JsonArray().apply {
            add(JsonObject().apply {
                addProperty("email", buyer["email"].asString)
                addProperty("full_name", buyer["full_name"].asString)
                addProperty("phone", buyer["mobile_phone"]?.asString)
                addProperty("document", buyer["cpf"]?.asString)
            })
        }
    }
}
