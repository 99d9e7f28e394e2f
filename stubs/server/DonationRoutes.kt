// Part of the stand-in backend (see StandInServer.kt): the church's donation types and the signed-in
// user's donations, each recorded through the payment stand-in (pending until a test marks it paid).
package stubs.server

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private fun cpfIsValid(cpf: String): Boolean {
    val digits = cpf.filter { it.isDigit() }.map { it - '0' }
    if (digits.size != 11 || digits.distinct().size == 1) return false
    fun check(n: Int) = (0 until n).sumOf { digits[it] * (n + 1 - it) }.let { (it * 10 % 11) % 10 }
    return check(9) == digits[9] && check(10) == digits[10]
}

/** A card number that passes the Luhn check. */
private fun cardIsValid(number: String): Boolean {
    val digits = number.filter { it.isDigit() }
    if (digits.length !in 13..19) return false
    return digits.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it } }.sum() % 10 == 0
}

/** A donation as the app reads it, with the state of its payment ("paid" is the app's "processed"). */
private fun StandInServer.donation(record: JsonObject): JsonObject = record.deepCopy().apply {
    val status = find("payments", record["payment_id"].asLong)?.get("status")?.asString
    addProperty("status", if (status == "paid") "processed" else status ?: "pending")
    remove("user_id")
    remove("payment_id")
}

internal fun StandInServer.donationRoutes() {
    get("api/v1/donation/types/") { page(server.collection("donation_types")) }

    get("api/v1/donation/") {
        val userId = user["id"].asLong
        page(server.collection("donations").filter { it["user_id"].asLong == userId }.reversed().map { server.donation(it) })
    }

    post("api/v1/donation/") {
        val userId = user["id"].asLong
        val body = json()
        val type = server.collection("donation_types").firstOrNull { it["resource_uri"].asString == body["donation_type"]?.asString }
            ?: throw HttpError(400, "Tipo de doação desconhecido.")
        // Any non-blank captcha_token is accepted here; the token is never sent to the reCAPTCHA
        // service, whereas reCAPTCHA tokens are only proven genuine once the service verifies
        // them.
        if (body["captcha_token"]?.asString.isNullOrBlank()) throw HttpError(400, "Verificação reCAPTCHA ausente.")
        val value = body["value"]?.asJsonObject ?: throw HttpError(400, "Informe o valor.")
        val amount = value["amount"].asDouble
        if (amount <= 0) throw HttpError(400, "Valor inválido.")
        val options = type["payment_options"].asJsonObject
        val method = body["method"]?.asString
        when (method) {
            "billet", "pix" -> {
                if (!options[if (method == "pix") "pix_available" else "billet"].asBoolean) throw HttpError(400, "Forma de pagamento indisponível.")
                if (!cpfIsValid(body["cpf"]?.asString.orEmpty())) throw HttpError(400, "CPF inválido.")
            }
            "credit" -> {
                if (!options["credit_card"].asBoolean) throw HttpError(400, "Forma de pagamento indisponível.")
                // No card network is contacted. A number that passes the Luhn check is taken as
                // valid, and no expiry date or security code is asked for or checked.
                if (!cardIsValid(body["card_number"]?.asString.orEmpty())) throw HttpError(400, "Cartão recusado: número inválido.")
            }
            else -> throw HttpError(400, "Forma de pagamento desconhecida.")
        }
        val payment = server.recordPayment("donation", amount, JsonObject().apply {
            addProperty("method", method)
            addProperty("donation_type", type["id"].asLong)
        })
        val record = JsonObject().apply {
            addProperty("user_id", userId)
            addProperty("payment_id", payment["id"].asLong)
            addProperty("donation_type_name", type["name"].asString)
            addProperty("method", method)
            add("value", JsonObject().apply {
                addProperty("amount", amount)
                addProperty("currency", value["currency"]?.asString ?: type["currency"].asString)
            })
            addProperty("recurring", body["recurring"]?.asBoolean == true)
            addProperty("created", SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(Date()))
            when (method) {
                "billet" -> {
                    val digits = "23790" + payment["id"].asLong.toString().padStart(42, '0')
                    addProperty("billet_digits_raw", digits)
                    addProperty("billet_digits", digits.chunked(5).joinToString(" "))
                }
                "pix" -> {
                    addProperty("pix_digits", "00020126DOACAO${payment["id"].asLong}5204000053039865802BR")
                    addProperty("message", "Pague com o código PIX para confirmar a sua doação.")
                }
            }
        }
        server.donation(server.insert("donations", record))
    }
}
