// Part of the stand-in backend (see StandInServer.kt): the signed-in user's feelings ("how are you
// feeling"), with the prayer request or testimony added to one, and the latest of them.
package stubs.server

import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.time.LocalDateTime

internal fun StandInServer.feelingRoutes() {
    post("api/v1/feelings/") {
        val type = json()["feeling_type"]?.takeUnless { it.isJsonNull }?.asString
        if (type !in FEELING_TYPES) throw HttpError(400, "Sentimento inválido")
        server.insert("feelings", JsonObject().apply {
            addProperty("user_id", user["id"].asLong)
            addProperty("feeling_type", type)
            add("prayer_request", JsonNull.INSTANCE)
            add("testimony", JsonNull.INSTANCE)
            addProperty("created_at", LocalDateTime.now().withNano(0).toString())
        })
    }

    // Only the prayer request and the testimony are added to a feeling already sent.
    patch("api/v1/feelings/{id}/") {
        val feeling = server.find("feelings", id())?.takeIf { it["user_id"].asLong == user["id"].asLong }
            ?: throw HttpError(404, "Sentimento não encontrado")
        val body = json()
        listOf("prayer_request", "testimony").forEach { key ->
            body[key]?.takeUnless { it.isJsonNull }?.let { feeling.add(key, it) }
        }
        feeling
    }

    // A new feeling can be answered once a day has passed since the latest.
    get("api/v1/feelings/latest/") {
        val userId = user["id"].asLong
        val latest = server.collection("feelings").filter { it["user_id"].asLong == userId }.maxByOrNull { it["created_at"].asString }
        JsonObject().apply {
            addProperty("can_answer", latest == null || !LocalDateTime.parse(latest["created_at"].asString).plusDays(1).isAfter(LocalDateTime.now()))
            add("feeling", latest ?: JsonNull.INSTANCE)
        }
    }
}

private val FEELING_TYPES = setOf("happy", "grateful", "sad", "anxious", "faithlessness")
