// Part of the stand-in backend (see StandInServer.kt): the kids area's endpoints (KidsService).
// Kids are kept in the "kids" collection with their guardians ("relatives") inside; a signed-in
// user's kids are those that list the user's member record among their guardians.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject

internal fun StandInServer.kidsRoutes() {
    get("api/v1/kid/") { page(myKids()) }

    get("api/v1/kid/{id}/") { myKid(id()) }

    post("api/v1/kid/") {
        val body = kidFields(json())
        val relatives = body.remove("relatives")?.takeIf { it.isJsonArray }?.asJsonArray ?: JsonArray()
        val kid = server.insert("kids", body)
        kid.addProperty("resource_uri", "/api/v1/kid/${kid["id"].asLong}/")
        kid.add("relatives", JsonArray())
        kid.add("classroom_history", JsonArray())
        savePhoto(kid, body)
        // The one who registers the kid is its main guardian.
        relatives.map { it.asJsonObject }.forEachIndexed { i, g -> addRelative(kid, g, main = i == 0) }
        kid
    }

    patch("api/v1/kid/{id}/") {
        val kid = myKid(id())
        val body = kidFields(json())
        body.remove("relatives")
        val photo = body.remove("photo")
        body.entrySet().filter { !it.value.isJsonNull }.forEach { (name, value) -> kid.add(name, value) }
        if (photo != null && !photo.isJsonNull) savePhoto(kid, JsonObject().apply { add("photo", photo) })
        kid
    }

    post("api/v1/kid/{kidId}/relatives/") {
        val kid = myKid(id("kidId"))
        val guardian = json()["relative"]?.takeIf { it.isJsonObject }?.asJsonObject ?: throw HttpError(400, "relative")
        addRelative(kid, guardian, main = false)
    }

    patch("api/v1/kid_relative/{id}/") {
        val relative = myKids().flatMap { it["relatives"].asJsonArray.map { g -> g.asJsonObject } }
            .firstOrNull { it["id"].asLong == id() } ?: throw HttpError(404, path)
        val body = json()
        checkGuardian(body)
        listOf("full_name", "kinship", "cpf", "email", "cellphone").forEach { name ->
            body[name]?.takeIf { !it.isJsonNull }?.let { relative.add(name, it) }
        }
        relative
    }

    post("api/v1/kid/{kidId}/relatives/main/") {
        val kid = myKid(id("kidId"))
        val relative = relativeOf(kid, json()["relative"]?.takeIf { !it.isJsonNull }?.asString)
        kid["relatives"].asJsonArray.forEach { it.asJsonObject.addProperty("is_main_guardian", false) }
        relative.addProperty("is_main_guardian", true)
        relative
    }

    post("api/v1/kid/{kidId}/relatives/remove/") {
        val kid = myKid(id("kidId"))
        val relative = relativeOf(kid, json()["relative"]?.takeIf { !it.isJsonNull }?.asString)
        if (relative["is_main_guardian"]?.asBoolean == true) throw HttpError(400, "O responsável principal não pode ser desvinculado")
        kid["relatives"].asJsonArray.remove(relative)
        relative
    }

    get("api/v1/kids_config/") { server.collection("kids_config").firstOrNull() ?: JsonObject() }

    kidsCheckRoutes()
}

/** The kids whose guardians include the signed-in user (401 when nobody is signed in). */
internal fun Request.myKids(): List<JsonObject> {
    val member = user["member_resource_uri"].asString
    return server.collection("kids").filter { kid ->
        kid["relatives"].asJsonArray.any { g -> g.asJsonObject["member"]?.takeIf { it.isJsonObject }?.asJsonObject?.get("resource_uri")?.asString == member }
    }
}

private fun Request.myKid(id: Long): JsonObject = myKids().firstOrNull { it["id"].asLong == id } ?: throw HttpError(404, path)

/** The fields a kid request may set; a kid needs a name. */
private fun kidFields(body: JsonObject): JsonObject {
    if (body.has("full_name") && body["full_name"].let { it.isJsonNull || it.asString.isBlank() }) throw HttpError(400, "Nome obrigatório")
    val allowed = setOf(
        "full_name", "nickname", "birthday", "email", "gender", "has_allergies", "allergies", "has_food_restrictions",
        "food_restrictions", "has_special_needs", "special_needs", "observations", "photo", "show_photo", "relatives", "can_go_alone",
    )
    return JsonObject().apply { body.entrySet().filter { it.key in allowed }.forEach { (k, v) -> add(k, v) } }
}

/** A sent photo (Base64) is kept and answered as the URL the app then shows. */
private fun Request.savePhoto(kid: JsonObject, body: JsonObject) {
    val photo = body["photo"]
    if (photo == null || photo.isJsonNull || photo.asString.isBlank()) {
        kid.add("photo", JsonNull.INSTANCE)
    } else {
        kid.addProperty("photo_data", photo.asString)
        kid.addProperty("photo", "${server.baseUrl}media/kid/${kid["id"].asLong}.jpg")
    }
}

private fun checkGuardian(guardian: JsonObject) {
    if (guardian.has("full_name") && guardian["full_name"].let { it.isJsonNull || it.asString.isBlank() }) {
        throw HttpError(400, "Nome obrigatório")
    }
}

/** Adds a guardian to [kid]; one whose CPF is a user's is linked to that user's member record. */
private fun Request.addRelative(kid: JsonObject, guardian: JsonObject, main: Boolean): JsonObject {
    checkGuardian(guardian)
    val all = server.collection("kids").flatMap { it["relatives"].asJsonArray.map { g -> g.asJsonObject } }
    val id = (all.maxOfOrNull { it["id"].asLong } ?: 0L) + 1
    val digits = guardian["cpf"]?.takeIf { !it.isJsonNull }?.asString?.filter { it.isDigit() }
    val member = server.collection("users").firstOrNull { digits != null && it["cpf"].asString == digits }
    val relative = JsonObject().apply {
        addProperty("id", id)
        addProperty("resource_uri", "/api/v1/kid_relative/$id/")
        listOf("full_name", "kinship", "cpf", "email", "cellphone").forEach { add(it, guardian[it] ?: JsonNull.INSTANCE) }
        addProperty("is_main_guardian", main)
        add("member", member?.let {
            JsonObject().apply {
                add("resource_uri", it["member_resource_uri"])
                add("basic_user_person", JsonObject().apply { add("full_name", it["full_name"]); add("photo", it["photo"]) })
            }
        } ?: JsonNull.INSTANCE)
    }
    kid["relatives"].asJsonArray.add(relative)
    return relative
}

private fun Request.relativeOf(kid: JsonObject, resourceUri: String?): JsonObject =
    kid["relatives"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["resource_uri"].asString == resourceUri }
        ?: throw HttpError(404, "relative $resourceUri")
