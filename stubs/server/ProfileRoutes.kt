// Part of the stand-in backend (see StandInServer.kt): the profile area's endpoints (LocationService,
// ChurchService, MemberProfileService, MemberDocumentService, and UserService's photo, confirm and unlink of the member). Members are kept in "members" with the flat
// snake_case fields of the app's MemberProfile; a section's progress is the share of its steps whose
// member field is filled in.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDateTime

internal fun StandInServer.profileRoutes() {
    get("api/v1/cep/{cep}/") {
        val digits = param("cep").filter { it.isDigit() }
        server.collection("ceps").firstOrNull { it["zip_code"].asString == digits } ?: throw HttpError(404, "CEP $digits")
    }

    get("api/v1/country/") { page(server.collection("countries")) }

    get("api/v1/state/") { page(server.collection("states")) }

    // ChurchService: the churches a member chooses from, by a part of the name or address.
    get("api/v1/tertiarygroup/") {
        val search = query["search"].orEmpty().trim()
        page(server.collection("tertiary_groups").filter { "${it["name"].asString} ${it["address_full"].asString}".contains(search, ignoreCase = true) })
    }

    get("api/v1/member/{id}/profile/") { myMember(id()) }

    patch("api/v1/member/{id}/profile/") {
        val member = myMember(id())
        json().entrySet().forEach { (name, value) -> member.add(if (name == "tertiarygroup") "tertiary_group" else name, resolve(name, value)) }
        member.get("tertiary_group")?.takeIf { it.isJsonObject }?.let { member.add("tertiarygroup_name", it.asJsonObject["name"]) }
        if (json().has("address")) member.addProperty("full_address", fullAddress(member))
        member
    }

    post("api/v1/member_contestation/") {
        val body = json()
        val message = body["message"]?.takeIf { !it.isJsonNull }?.asString?.trim().orEmpty()
        if (message.isEmpty()) throw HttpError(400, "Mensagem vazia")
        val member = server.collection("members").firstOrNull { it["resource_uri"].asString == body["member"]?.asString }
            ?: throw HttpError(404, "member")
        val observation = JsonObject().apply {
            addProperty("message", message)
            addProperty("datetime", LocalDateTime.now().withNano(0).toString())
            addProperty("from", "user")
        }
        member["pending_alteration"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("observations")?.asJsonArray?.add(observation)
        observation.deepCopy().apply { addProperty("member", member["resource_uri"].asString) }
    }

    // UserService: the signed-in user confirms the member record the church linked to them, or
    // unlinks it and gets a new, empty member record of their own.
    patch("api/v1/user/{id}/validated/") {
        if (user["id"].asLong != id()) throw HttpError(403, "user")
        user.addProperty("was_user_validated", true)
        JsonObject()
    }

    // UserService.patchUser: the signed-in user's new photo ({content_type, file (base64), name}),
    // kept as the URL of its file.
    patch("api/v1/user/{id}/") {
        if (user["id"].asLong != id()) throw HttpError(403, "user")
        val photo = json()["photo"]?.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400, "photo")
        if (photo["file"]?.asString.isNullOrBlank() || photo["content_type"]?.asString?.startsWith("image/") != true) throw HttpError(400, "photo")
        user.addProperty("photo", "${server.baseUrl}media/user/${id()}/${photo["name"].asString}")
        user.public()
    }

    post("api/v1/user/{id}/unlink/") {
        if (user["id"].asLong != id()) throw HttpError(403, "user")
        val member = server.insert("members", JsonObject().apply { addProperty("full_name", user["full_name"].asString) })
        member.addProperty("resource_uri", "/api/v1/member/${member["id"].asLong}/")
        user.addProperty("member_resource_uri", member["resource_uri"].asString)
        JsonObject().apply { addProperty("member_resource_uri", member["resource_uri"].asString) }
    }

    get("api/v1/profile_flow/") {
        val member = myMember(user["member_resource_uri"].asString.trimEnd('/').substringAfterLast('/').toLong())
        val sections = JsonArray()
        server.collection("profile_flows").forEach { flow ->
            val steps = flow["steps"].asJsonArray.map { it.asJsonObject }
            val filled = steps.count { filled(member[it["name"].asString]) }
            sections.add(flow.deepCopy().apply {
                remove("id")
                // The member chooses a church while they have none; after that only the church changes it.
                this["steps"].asJsonArray.map { it.asJsonObject }.filter { it["name"].asString == "tertiarygroup_name" }
                    .forEach { it.addProperty("editable", !filled(member["tertiary_group"])) }
                addProperty("progress", if (steps.isEmpty()) 0f else filled.toFloat() / steps.size)
            })
        }
        JsonObject().apply { add("sections", sections) }
    }

    get("api/v1/member_document/") {
        val member = query["member"]?.toLongOrNull() ?: throw HttpError(400, "member")
        myMember(member)
        page(server.collection("member_documents").filter { it["member_id"].asLong == member })
    }

    post("api/v1/member_document/") {
        val member = memberOf(json()["id"]?.asString)
        saveDocument(server.insert("member_documents", JsonObject().apply { addProperty("member_id", member["id"].asLong) }), json())
    }

    patch("api/v1/member_document/{id}/") {
        val document = server.find("member_documents", id()) ?: throw HttpError(404, path)
        memberOf(json()["id"]?.asString).takeIf { it["id"].asLong == document["member_id"].asLong } ?: throw HttpError(403, "document")
        saveDocument(document, json())
    }
}

/** The member record [id], when it is the signed-in user's (401 or 403 otherwise). */
private fun Request.myMember(id: Long): JsonObject {
    if (user["member_resource_uri"].asString != "/api/v1/member/$id/") throw HttpError(403, "member $id")
    return server.find("members", id) ?: throw HttpError(404, path)
}

private fun Request.memberOf(resourceUri: String?): JsonObject =
    myMember(resourceUri?.trimEnd('/')?.substringAfterLast('/')?.toLongOrNull() ?: throw HttpError(400, "id"))

private fun filled(value: JsonElement?): Boolean =
    value != null && !value.isJsonNull && !(value.isJsonPrimitive && value.asString.isBlank()) && !(value.isJsonArray && value.asJsonArray.isEmpty)

/** A resource URI sent for a state, city or church is kept as the record it names. */
private fun Request.resolve(name: String, value: JsonElement): JsonElement {
    val uri = value.takeIf { it.isJsonPrimitive }?.asString ?: return value
    val collection = when (name) {
        "uf", "rg_uf", "place_of_birth" -> "states"
        "city" -> "cities"
        "tertiarygroup" -> "tertiary_groups"
        else -> return value
    }
    val record = server.collection(collection).firstOrNull { it["resource_uri"].asString == uri } ?: throw HttpError(400, "$name $uri")
    // place_of_birth is kept as the state's name, the text the profile home shows.
    return if (name == "place_of_birth") record["name"] else record.deepCopy()
}

/** The address in one line, as the profile home shows it: "Praça da Sé, 100 - Sé, São Paulo - SP". */
private fun fullAddress(member: JsonObject): String {
    fun text(name: String, field: String? = null) = member[name]?.takeIf { filled(it) }
        ?.let { if (field != null && it.isJsonObject) it.asJsonObject[field].asString else it.asString }
    val street = listOfNotNull(text("address"), text("address_number")).joinToString(", ").ifEmpty { null }
    val place = listOfNotNull(text("city", "name") ?: text("international_city"), text("uf", "slug") ?: text("international_state"))
    return listOfNotNull(listOfNotNull(street, text("neighborhood")).joinToString(" - ").ifEmpty { null }, place.joinToString(" - ").ifEmpty { null })
        .joinToString(", ")
}

/** Keeps a sent document file (a data URI) and answers the document with the URL of its file. */
private fun Request.saveDocument(document: JsonObject, body: JsonObject): JsonObject {
    val file = body["file"]?.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400, "file")
    val data = file["base64"]?.asString.orEmpty()
    if (!data.startsWith("data:") || !data.contains(";base64,")) throw HttpError(400, "base64")
    val id = document["id"].asLong
    document.addProperty("resource_uri", "/api/v1/member_document/$id/")
    document.addProperty("document_type", body["document_type"]?.asString)
    document.addProperty("name", body["document_type"]?.asString)
    document.addProperty("file_data", data)
    val extension = if (data.startsWith("data:application/pdf")) "pdf" else "jpg"
    document.addProperty("file", "${server.baseUrl}media/member_document/$id.$extension")
    return document
}
