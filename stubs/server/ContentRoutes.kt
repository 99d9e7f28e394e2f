// Part of the stand-in backend (see StandInServer.kt): news with their categories, and the
// journey trails with their stages and steps.
package stubs.server

import com.google.gson.JsonObject

internal fun StandInServer.contentRoutes() {
    get("api/v1/news-categories/") {
        JsonObject().apply { add("objects", com.google.gson.JsonArray().apply { server.collection("news_categories").forEach { add(it) } }) }
    }

    // The newest first; a category narrows the list to the news filed under it.
    get("api/v1/news/") {
        val category = query["category"]?.toLongOrNull()
        page(server.collection("news")
            .filter { news -> category == null || news["category_ids"].asJsonArray.any { it.asLong == category } }
            .sortedByDescending { it["published_at"].asString }
            .map { news(it) })
    }

    get("api/v1/journey/trails/") {
        JsonObject().apply { add("objects", com.google.gson.JsonArray().apply { server.collection("journey_trails").forEach { add(it) } }) }
    }

    // The link a content is shared by: one per section and content id.
    post("api/v1/share/") {
        val body = json()
        val section = body["section"]?.asString.orEmpty()
        if (section !in SHARE_SECTIONS) throw HttpError(400, "Seção inválida")
        val contentId = body["content_id"]?.takeUnless { it.isJsonNull }?.asInt
        JsonObject().apply {
            contentId?.let { addProperty("content_id", it) }
            addProperty("section", section)
            addProperty("content_name", body["content_name"]?.takeUnless { it.isJsonNull }?.asString)
            addProperty("share_url", "https://comevangmissaocristo.example/s/$section" + (contentId?.let { "/$it" } ?: ""))
        }
    }

    get("api/v1/news/{id}/") { server.find("news", id())?.let { news(it) } ?: throw HttpError(404, "Notícia não encontrada") }
}

private val SHARE_SECTIONS = setOf("app", "donation", "news", "dallatix", "dallatix_series", "download", "event")

private fun news(record: JsonObject) = record.deepCopy().apply {
    remove("category_ids")
    remove("published_at")
}
