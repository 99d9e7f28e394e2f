// Part of the stand-in backend (see StandInServer.kt): the account settings of the signed-in user
// (change of e-mail confirmed by a six-digit token, account deletion with a reason) and the terms of
// use the user has to accept.
package stubs.server

import com.google.gson.JsonArray
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import kotlin.random.Random

private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

internal fun StandInServer.settingsRoutes() {
    // A new address gets a token "sent" to it: kept in email_changes, where a test reads it as the
    // user would read the e-mail. Asking again replaces the pending token.
    post("api/v1/user/change-email/") {
        val userId = user["id"].asLong
        val email = json()["email"]?.asString?.trim().orEmpty()
        if (!EMAIL.matches(email)) throw HttpError(400, "E-mail inválido")
        if (server.collection("users").any { it["email"].asString.equals(email, ignoreCase = true) }) {
            throw HttpError(400, "Este e-mail já está em uso")
        }
        server.collection("email_changes").removeIf { it["user_id"].asLong == userId }
        server.insert("email_changes", JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("email", email)
            addProperty("token", Random.nextInt(1_000_000).toString().padStart(6, '0'))
        })
        JsonObject().apply { addProperty("detail", "Código enviado para $email") }
    }

    // The right token moves the pending address onto the user, who is answered back.
    post("api/v1/user/change-email/validate/") {
        val record = user
        val token = json()["token"]?.asString
        val change = server.collection("email_changes")
            .firstOrNull { it["user_id"].asLong == record["id"].asLong && it["token"].asString == token }
            ?: throw HttpError(400, "Código inválido")
        server.collection("email_changes").remove(change)
        record.addProperty("email", change["email"].asString)
        record.public()
    }

    // The reasons offered for deleting an account (the app sends the user's group as "page").
    get("api/v1/delete-account-reasons/") {
        page(server.collection("delete_account_reasons"))
    }

    // Deleting the account removes the user, so the session's token no longer signs anyone in; the
    // reason is recorded with the user's e-mail.
    post("api/v1/user/delete-account/") {
        val record = user
        val body = json()
        val reason = body["reason"]?.asLong?.let { server.find("delete_account_reasons", it) }
            ?: throw HttpError(400, "Motivo inválido")
        server.insert("account_deletions", JsonObject().apply {
            addProperty("email", record["email"].asString)
            addProperty("reason", reason["id"].asLong)
            add("text", body["text"] ?: JsonNull.INSTANCE)
            add("notify", body["notify"] ?: JsonNull.INSTANCE)
        })
        server.collection("users").remove(record)
        JsonObject()
    }

    // The terms the signed-in user has not accepted yet.
    get("api/v1/terms-of-use/pending/") {
        val userId = user["id"].asLong
        val accepted = server.collection("terms_acceptances").filter { it["user_id"].asLong == userId }.map { it["term_id"].asLong }
        JsonArray().apply { server.collection("terms_of_use").filter { it["id"].asLong !in accepted }.forEach { add(it) } }
    }

    // Records the acceptance of each listed term; success is false when one of them does not exist.
    post("api/v1/terms-of-use/accept/") {
        val userId = user["id"].asLong
        val ids = json()["list_of_id"]?.asJsonArray?.map { it.asLong }.orEmpty()
        val known = ids.isNotEmpty() && ids.all { server.find("terms_of_use", it) != null }
        if (known) ids.forEach { id ->
            server.insert("terms_acceptances", JsonObject().apply {
                addProperty("user_id", userId)
                addProperty("term_id", id)
            })
        }
        JsonObject().apply { addProperty("success", known) }
    }
}
