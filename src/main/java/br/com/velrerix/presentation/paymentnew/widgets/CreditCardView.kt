/*
 * Reads a new card from four text fields inflated into this layout and builds a CreditCard2 only
 * when all of them pass their checks. getRealCreditCard strips the number to digits, runs the Luhn
 * check and parses the expiry. It sets or clears an error on each field. clear empties the fields
 * and their errors.
 */
package br.com.velrerix.presentation.paymentnew.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.payment.Flag
import card.CreditCard2
import java.util.Calendar

/**
 * The form of a new card: number, holder, expiry (MM/AA) and security code. [getRealCreditCard]
 * gives the card when every field is valid, and marks the wrong fields otherwise.
 */
class CreditCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val number: EditText
    private val holder: EditText
    private val expiration: EditText
    private val cvv: EditText

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_credit_card_form, this, true)
        number = findViewById<EditText>(R.id.credit_card_number)!!
        holder = findViewById<EditText>(R.id.credit_card_holder)!!
        expiration = findViewById<EditText>(R.id.credit_card_expiration)!!
        cvv = findViewById<EditText>(R.id.credit_card_cvv)!!
    }

    fun getRealCreditCard(): CreditCard2? {
        val digits = number.text.toString().filter { it.isDigit() }
        val name = holder.text.toString().trim()
        val (month, year) = expiry(expiration.text.toString())
        var valid = true
        // Every field is checked and marked, even after one fails, so the user sees all wrong
        // fields at once.
        fun check(field: EditText, ok: Boolean) {
            field.error = if (ok) null else context.getString(R.string.credit_card_field_invalid)
            valid = valid && ok
        }
        check(number, luhn(digits))
        check(holder, name.isNotEmpty())
        check(expiration, month != null && year != null)
        check(cvv, cvv.text.toString().trim().let { it.length in 3..4 && it.all(Char::isDigit) })
        if (!valid) return null
        // The id is null because the card is new, and the brand is the name Flag.of gives for the
        // digits.
        return CreditCard2(null, digits, Flag.of(digits).name, name, month, year)
    }

    fun clear() {
        listOf(number, holder, expiration, cvv).forEach {
            it.text = null
            it.error = null
        }
    }

    private fun luhn(digits: String): Boolean {
        if (digits.length !in 13..19) return false
        // Counting from the right, every second digit is doubled and 9 taken off when the result
        // is above 9, so 7 gives 14 and then 5. The number passes when the sum ends in 0.
        return digits.reversed().mapIndexed { i, c ->
            (c - '0').let { if (i % 2 == 1) (it * 2).let { d -> if (d > 9) d - 9 else d } else it }
        }.sum() % 10 == 0
    }

    /** Month and four-digit year of an MM/AA date that has not passed, or nulls. */
    private fun expiry(text: String): Pair<Int?, Int?> {
        val parts = text.trim().split('/')
        val month = parts.getOrNull(0)?.toIntOrNull()?.takeIf { it in 1..12 } ?: return null to null
        val year = parts.getOrNull(1)?.toIntOrNull()?.let { if (it < 100) 2000 + it else it } ?: return null to null
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, hence the +1. Writing dates as year*12+month lets one
        // comparison cover both parts, and a card in its last month still passes.
        val current = now[Calendar.YEAR] * 12 + now[Calendar.MONTH] + 1
        return if (year * 12 + month < current) null to null else month to year
    }
}
