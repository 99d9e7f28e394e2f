// Part of the stand-in backend (see StandInServer.kt): sign-in, the app's pending-payment check
// and the church's feature switches.
package stubs.server

import com.google.gson.JsonObject

internal fun StandInServer.sessionRoutes() {
    // Sign-in stand-in: the seed's users with their passwords get a token and their record,
    // anyone else 401.
    post("api/v1/login/") {
        val credentials = json()
        server.signIn(credentials["email"]?.asString, credentials["password"]?.asString)
            ?: throw HttpError(401, "E-mail ou senha inválidos")
    }

    // The church's pending-payment (licence) check: answered blocked unless a test marked the
    // licence paid (StandInServer.markLicencePaid, which no endpoint calls).
    get("api/v1/pending-payment/") {
        JsonObject().apply { addProperty("app_status", if (server.licencePaid) "OK" else "LOGOUT") }
    }

    // The church's feature switches (journey, kids) from the seed.
    get("api/v1/feature-flags/") { server.collection("feature_flags").firstOrNull() ?: JsonObject() }
}
