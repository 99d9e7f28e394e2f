// Part of the stand-in backend (see StandInServer.kt): the lives — channels with the transmission
// on each now, past transmissions, whether one is live, reactions — and the forms sent during a
// live (accept Jesus, prayer requests).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

internal fun StandInServer.liveRoutes() {
    get("api/v1/live/home/") {
        JsonObject().apply {
            add("channels", JsonArray().apply { server.collection("live_channels").forEach { add(channel(server, it)) } })
            add("transmissions", page(pastTransmissions(server)))
        }
    }

    get("api/v1/transmission/") { page(pastTransmissions(server)) }

    get("api/v1/live/check/") {
        JsonObject().apply { addProperty("is_live", server.collection("live_channels").any { onAir(it) != null }) }
    }

    get("api/v1/transmission/{id}/reactions/") { reactions(server, transmission(server, id())) }

    // Adds each reaction's count to the transmission's totals.
    post("api/v1/transmission/{id}/reactions/") {
        val transmission = transmission(server, id())
        json()["objects"]?.asJsonArray?.forEach { sent ->
            val type = sent.asJsonObject["type"]?.asString ?: throw HttpError(400, "Reação sem tipo")
            val count = sent.asJsonObject["count"]?.asInt?.takeIf { it > 0 } ?: throw HttpError(400, "Quantidade inválida")
            val record = server.collection("live_reactions").firstOrNull { it["transmission_id"].asLong == transmission["id"].asLong && it["type"].asString == type }
                ?: server.insert("live_reactions", JsonObject().apply {
                    addProperty("transmission_id", transmission["id"].asLong)
                    addProperty("type", type)
                    addProperty("count", 0)
                })
            record.addProperty("count", record["count"].asInt + count)
        }
        reactions(server, transmission)
    }

    // Every field is required; the transmission is named by its resource URI.
    post("api/v1/accept-jesus/") {
        val body = json()
        for (field in listOf("full_name", "birthday", "cellphone", "email", "transmission")) {
            if (body[field]?.takeUnless { it.isJsonNull }?.asString.isNullOrBlank()) throw HttpError(400, "Campo obrigatório: $field")
        }
        val id = Regex("/api/v1/transmission/(\\d+)/").matchEntire(body["transmission"].asString)?.groupValues?.get(1)?.toLong()
        if (id == null || server.find("transmissions", id) == null) throw HttpError(400, "Transmissão inválida")
        server.insert("accept_jesus", body)
    }

    post("api/v1/prayer-request/") {
        val body = json()
        if (body["prayer"]?.takeUnless { it.isJsonNull }?.asString.isNullOrBlank()) throw HttpError(400, "Pedido vazio")
        server.insert("prayer_requests", body)
    }
}

/** The transmission a channel carries now, or null when it is off the air. */
private fun onAir(channel: JsonObject): Long? = channel["transmission_id"]?.takeUnless { it.isJsonNull }?.asLong

private fun channel(server: StandInServer, record: JsonObject) = record.deepCopy().apply {
    remove("transmission_id")
    add("transmission", onAir(record)?.let { server.find("transmissions", it) } ?: JsonNull.INSTANCE)
}

/** The transmissions no channel carries now, the newest first. */
private fun pastTransmissions(server: StandInServer) = server.collection("transmissions")
    .filter { t -> server.collection("live_channels").none { onAir(it) == t["id"].asLong } }
    .sortedByDescending { it["started_at"].asString }

private fun transmission(server: StandInServer, id: Long) = server.find("transmissions", id) ?: throw HttpError(404, "Transmissão não encontrada")

private fun reactions(server: StandInServer, transmission: JsonObject) = JsonObject().apply {
    add("objects", JsonArray().apply {
        server.collection("live_reactions").filter { it["transmission_id"].asLong == transmission["id"].asLong }.forEach { r ->
            add(JsonObject().apply { addProperty("type", r["type"].asString); addProperty("count", r["count"].asInt) })
        }
    })
    add("transmission", transmission)
}
