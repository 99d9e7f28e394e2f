// Part of the stand-in backend (see StandInServer.kt): the downloads area's endpoints (DownloadService)
// and the download files themselves. Downloads, their folders and categories come from the seed file;
// a download's "file" is served from this server at files/download/{name}, with the seed's
// "file_content" as its bytes. A download with "plan_names" is limited to those subscription plans:
// counting it with verify_plans answers the plans (and no file) until one is picked.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonObject

internal fun StandInServer.downloadRoutes() {
    get("api/v1/download/") {
        val search = query["search"]?.lowercase()
        val categories = csv(query["categories"])
        val folder = query["folder_path"]?.takeIf { it.isNotEmpty() }
        page(
            server.collection("downloads").filter { d ->
                (search == null || d["title"].asString.lowercase().contains(search)) &&
                    (categories.isEmpty() || categoriesOf(d).any { it in categories }) &&
                    (folder == null || d["folder_path"]?.asString?.startsWith(folder) == true)
            }.map { download(it, related = false) },
        )
    }

    get("api/v1/download/{id}/") { download(record(id()), related = true) }

    post("api/v1/download/{id}/count/") {
        val record = record(id())
        val plans = record["plan_names"]?.asJsonArray?.map { it.asString }.orEmpty()
        val planId = query["plan_id"]?.toLongOrNull()
        if (plans.isNotEmpty() && (query["verify_plans"] != "false" || planId == null)) {
            return@post JsonObject().apply {
                addProperty("id", record["id"].asInt)
                add("subscription_plans", JsonArray().apply {
                    server.collection("subscription_plans").filter { it["name"].asString in plans }.forEach { add(it) }
                })
            }
        }
        if (planId != null) {
            val plan = server.find("subscription_plans", planId)?.takeIf { it["name"].asString in plans } ?: throw HttpError(400, "plan_id")
            val used = plan["downloads"].asLong
            if (used >= plan["limit"].asLong) throw HttpError(403, "Limite de downloads do plano atingido")
            plan.addProperty("downloads", used + 1)
        }
        record.addProperty("total_actions", (record["total_actions"]?.asInt ?: 0) + 1)
        download(record, related = false)
    }

    get("api/v1/download_category/") { page(server.collection("download_categories")) }

    get("api/v1/download_folder/") { JsonArray().apply { server.collection("download_folders").forEach { add(it) } } }

    get("api/v1/download_summary/") {
        val folderId = query["folder_id"]?.toLongOrNull()
        val folder = folderId?.let { server.find("download_folders", it) ?: throw HttpError(404, path) }
        val categories = csv(query["categories"])
        val folderPath = folder?.get("path")?.asString ?: ""
        val depth = folder?.get("depth")?.asInt ?: 0
        JsonObject().apply {
            add("downloads", page(server.collection("downloads").filter { d ->
                (d["folder_path"]?.asString ?: "") == folderPath && (categories.isEmpty() || categoriesOf(d).any { it in categories })
            }.map { download(it, related = false) }))
            add("folders", JsonArray().apply {
                server.collection("download_folders")
                    .filter { it["depth"].asInt == depth + 1 && it["path"].asString.startsWith(folderPath) }
                    .forEach { add(it) }
            })
        }
    }

    get("files/download/{name}") {
        val record = server.collection("downloads").firstOrNull { it["file_name"]?.takeIf { name -> !name.isJsonNull }?.asString == param("name") }
            ?: throw HttpError(404, path)
        Reply(200, record["file_content"].asString.toByteArray())
    }
}

private fun csv(text: String?): Set<Long> = text.orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }.toSet()

private fun Request.record(id: Long): JsonObject = server.find("downloads", id) ?: throw HttpError(404, path)

private fun Request.categoriesOf(download: JsonObject): List<Long> = download["categories"].asJsonArray.map { it.asLong }

/** A download as the app reads it: categories in full, its file's address on this server, related ones on request. */
private fun Request.download(record: JsonObject, related: Boolean): JsonObject = record.deepCopy().apply {
    remove("file_content")
    remove("plan_names")
    remove("folder_path")
    add("categories", JsonArray().apply {
        categoriesOf(record).mapNotNull { server.find("download_categories", it) }.forEach { add(it) }
    })
    if (record["download_type"]?.asString == "file") addProperty("file", "${server.baseUrl}files/download/${record["file_name"].asString}")
    add("more_downloads", JsonArray().apply {
        if (related) server.collection("downloads")
            .filter { it !== record && categoriesOf(it).any { c -> c in categoriesOf(record) } }
            .forEach { add(download(it, related = false)) }
    })
}
