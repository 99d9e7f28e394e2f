// Part of the stand-in backend (see StandInServer.kt): the preaches area's endpoints (DallatixService,
// SmallGroupService). Preaches, their series, categories and small groups come from the seed file;
// the plays the signed-in user sends are kept per user, preach and media, and give the progress
// percent of a preach (its furthest media) and of a series (the mean of its preaches).
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.UUID

internal fun StandInServer.preachRoutes() {
    get("api/v1/preach/") {
        val series = query["preach_series"]?.toLongOrNull()
        val highlighted = query["is_highlighted"]?.toBooleanStrictOrNull()
        page(server.collection("preaches")
            .filter { p -> (series == null || p["preach_series_id"].asLong == series) && (highlighted == null || p["is_highlighted"].asBoolean == highlighted) }
            .sortedByDescending { it["created_at"].asString }
            .map { preach(it) })
    }

    get("api/v1/preach/{id}/") { preach(preachRecord(id())) }

    // Preaches sharing a category with this one, leaving out the preach itself and one series.
    get("api/v1/preach/{id}/related/") {
        val record = preachRecord(id())
        val exclude = query["preach_series_exclude"]?.toLongOrNull()
        val categories = ids(record, "category_ids")
        page(server.collection("preaches")
            .filter { p -> p["id"] != record["id"] && p["preach_series_id"].asLong != exclude && ids(p, "category_ids").any { it in categories } }
            .map { preach(it) })
    }

    post("api/v1/preach/{id}/play/") { savePlay() }
    patch("api/v1/preach/{id}/play/") { savePlay() }

    get("api/v1/preach_series/{id}/") {
        val record = server.find("preach_series", id()) ?: throw HttpError(404, "Série não encontrada")
        series(record).apply { add("preaches", page(preachesOf(record).map { preach(it) })) }
    }

    get("api/v1/preach_series/") {
        val now = LocalDate.now()
        val search = query["search"]?.lowercase()
        val groups = csv(query["small_groups"])
        val categories = csv(query["categories"])
        fun flag(name: String) = query[name]?.toBooleanStrictOrNull()
        var list = server.collection("preach_series").filter { s ->
            val preaches = preachesOf(s)
            val created = LocalDate.parse(s["created_at"].asString.take(10))
            (search == null || s["title"].asString.lowercase().contains(search) || s["description"].asString.lowercase().contains(search)) &&
                (groups.isEmpty() || ids(s, "small_group_ids").any { it in groups }) &&
                (categories.isEmpty() || ids(s, "category_ids").any { it in categories }) &&
                (flag("preaches__isnull") == null || preaches.isEmpty() == flag("preaches__isnull")) &&
                (flag("is_abstract") == null || s["is_abstract"].asBoolean == flag("is_abstract")) &&
                (flag("is_highlighted") == null || s["is_highlighted"].asBoolean == flag("is_highlighted")) &&
                (flag("has_audio") != true || preaches.any { !it["stream_url"].isJsonNull }) &&
                (flag("has_video") != true || preaches.any { !it["video"].isJsonNull }) &&
                (flag("has_text") != true || preaches.any { !it["text"].isJsonNull }) &&
                (query["date_by_month"] == null || s["created_at"].asString.startsWith(query["date_by_month"]!!)) &&
                (query["date_by_day"] == null || s["created_at"].asString.startsWith(query["date_by_day"]!!)) &&
                (flag("is_this_month") != true || (created.year == now.year && created.month == now.month)) &&
                (flag("is_this_week") != true || ChronoUnit.DAYS.between(created, now) in 0..6) &&
                (flag("recent_played") != true || lastPlay(s) != null)
        }
        if (flag("recent_played") == true) list = list.sortedByDescending { lastPlay(it) }
        if (flag("recent_added") == true) list = list.sortedByDescending { it["created_at"].asString }
        if (flag("most_popular") == true) list = list.sortedByDescending { s -> preachesOf(s).sumOf { it["views"].asInt } }
        page(list.map { series(it) })
    }

    // Categories of series; preach_series__isnull=false keeps those with a series (with preaches).
    get("api/v1/preach_category/") {
        val withSeries = query["preach_series__isnull"] == "false"
        val withPreaches = query["preach_series__preaches__isnull"] == "false"
        page(server.collection("preach_categories").filter { c ->
            val series = server.collection("preach_series").filter { c["id"].asLong in ids(it, "category_ids") }
            (!withSeries || series.isNotEmpty()) && (!withPreaches || series.any { preachesOf(it).isNotEmpty() })
        })
    }

    get("api/v1/user/soundcloud_token/") {
        user
        JsonObject().apply { addProperty("access_token", UUID.randomUUID().toString()) }
    }

    get("api/v1/small_group/") {
        val contentOf = query["content_of"]
        page(server.collection("small_groups").filter { g ->
            contentOf == null || g["content_of"].asJsonArray.any { it.asString == contentOf }
        }.map { g -> g.deepCopy().apply { remove("content_of") } })
    }
}

private fun ids(record: JsonObject, name: String): Set<Long> = record[name]?.asJsonArray?.map { it.asLong }.orEmpty().toSet()

private fun csv(text: String?): Set<Long> = text.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.toSet()

private fun Request.preachRecord(id: Long): JsonObject = server.find("preaches", id) ?: throw HttpError(404, "Pregação não encontrada")

private fun Request.preachesOf(series: JsonObject) =
    server.collection("preaches").filter { it["preach_series_id"].asLong == series["id"].asLong }.sortedBy { it["id"].asLong }

private fun Request.plays(preachId: Long): List<JsonObject> {
    val userId = if (signedIn) user["id"].asLong else return emptyList()
    return server.collection("preach_plays").filter { it["user_id"].asLong == userId && it["preach_id"].asLong == preachId }
}

/** Percent of the furthest media played of a preach, or null if the user never played it. */
private fun Request.percentOf(preachId: Long): Double? =
    plays(preachId).maxOfOrNull { 100.0 * it["current_time"].asInt / it["total_time"].asInt }

private fun Request.lastPlay(series: JsonObject): String? =
    preachesOf(series).flatMap { plays(it["id"].asLong) }.maxOfOrNull { it["updated_at"].asString }

private fun Request.savePlay(): Any? {
    val preach = preachRecord(id())
    val body = json()
    val media = body["media_type"]?.asString
    val total = body["total_time"]?.asInt ?: 0
    val current = body["current_time"]?.asInt ?: -1
    if (media !in listOf("audio", "video", "text")) throw HttpError(400, "media_type")
    if (total <= 0 || current !in 0..total) throw HttpError(400, "current_time")
    val userId = user["id"].asLong
    server.collection("preach_plays").removeAll { it["user_id"].asLong == userId && it["preach_id"] == preach["id"] && it["media_type"].asString == media }
    server.insert("preach_plays", JsonObject().apply {
        addProperty("user_id", userId)
        add("preach_id", preach["id"])
        addProperty("media_type", media)
        addProperty("total_time", total)
        addProperty("current_time", current)
        addProperty("updated_at", java.time.Instant.now().toString())
    })
    preach["views"].asInt.let { preach.addProperty("views", it + 1) }
    return Reply(204)
}

private fun Request.categories(record: JsonObject) = JsonArray().apply {
    server.collection("preach_categories").filter { it["id"].asLong in ids(record, "category_ids") }.forEach { c ->
        add(JsonObject().apply { add("id", c["id"]); add("title", c["name"]); addProperty("resource_uri", "/api/v1/preach_category/${c["id"]}/") })
    }
}

private fun Request.preach(record: JsonObject) = record.deepCopy().apply {
    remove("category_ids")
    remove("created_at")
    add("categories", categories(record))
    addProperty("has_media", !record["stream_url"].isJsonNull || !record["video"].isJsonNull)
    percentOf(record["id"].asLong)?.let { addProperty("percent", it) }
    add("plays", JsonArray().apply { plays(record["id"].asLong).forEach { add(it.deepCopy().apply { remove("user_id"); remove("preach_id"); remove("id") }) } })
}

private fun Request.series(record: JsonObject) = record.deepCopy().apply {
    val preaches = preachesOf(record)
    remove("category_ids")
    remove("small_group_ids")
    add("categories", categories(record))
    add("small_groups", JsonArray().apply {
        server.collection("small_groups").filter { it["id"].asLong in ids(record, "small_group_ids") }.forEach { add(it.deepCopy().apply { remove("content_of") }) }
    })
    addProperty("total_preaches", preaches.size)
    preaches.firstOrNull()?.let { add("first_preach_id", it["id"]) }
    addProperty("has_media", preaches.any { !it["stream_url"].isJsonNull || !it["video"].isJsonNull })
    val percents = preaches.map { percentOf(it["id"].asLong) ?: 0.0 }
    if (percents.any { it > 0 }) addProperty("percent", percents.average())
}
