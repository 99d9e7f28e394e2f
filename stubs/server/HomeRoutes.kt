// Part of the stand-in backend (see StandInServer.kt): the home's content (GeneralService.getHome),
// put together from the seed's preaches, banners, news, radios, live channels and notifications, and the
// signed-in user's own record (UserService.getUser), and the institutional pages (GeneralService).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

/** How many news the home shows; the rest are in the news list. */
private const val HOME_NEWS = 2

internal fun StandInServer.homeRoutes() {
    get("api/v1/home/") {
        val total = query["total_last_preaches"]?.toIntOrNull()
        val preaches = server.collection("preaches").sortedByDescending { it["created_at"].asString }
        val news = server.collection("news").sortedByDescending { it["published_at"].asString }
        val unread = if (signedIn) server.collection("notifications").count { it["user_id"].asLong == user["id"].asLong && !it["read"].asBoolean } else 0
        JsonObject().apply {
            add("notifications", JsonObject().apply { addProperty("unread_count", unread) })
            preaches.firstOrNull { it["is_highlighted"].asBoolean }?.let { add("dallatix", homePreach(it)) }
            add("preaches", array((if (total == null) preaches else preaches.take(total)).map(::homePreach)))
            add("banners", array(server.collection("home_banners").map { it.deepCopy().apply { remove("id") } }))
            add("news", array(news.take(HOME_NEWS).map { it.deepCopy().apply { remove("category_ids"); remove("published_at") } }))
            addProperty("has_more_news", news.size > HOME_NEWS)
            add("radios", array(server.collection("radios").map { it.deepCopy().apply { remove("id") } }))
            // A live transmission is on while a channel carries one (as the live check answers).
            addProperty("has_live_now", server.collection("live_channels").any { it["transmission_id"]?.isJsonNull == false })
        }
    }

    // The church's institutional pages (the starter home's tabs), as the seed lists them.
    get("api/v1/institutional-pages/") { server.collection("institutional_pages") }

    get("api/v1/user/{id}/") {
        if (user["id"].asLong != id()) throw HttpError(403, "Outro usuário")
        user.public()
    }
}

private fun array(items: List<JsonObject>) = JsonArray().apply { items.forEach { add(it) } }

private fun homePreach(record: JsonObject) = record.deepCopy().apply {
    remove("category_ids")
    remove("created_at")
    addProperty("has_media", !record["stream_url"].isJsonNull || !record["video"].isJsonNull)
}
