/*
 * Works out a card brand from the digits of a card number; spaces and any other non-digit
 * characters are dropped first.
 */
package br.com.velrerix.domain.model.payment

/**
 * A card brand.
 */
enum class Flag {
    VISA, MASTERCARD, AMEX, ELO, HIPERCARD, DINERS, UNKNOWN;

    companion object {
        /** The brand of a card number, from its first digits. */
        fun of(number: String): Flag {
            val digits = number.filter { it.isDigit() }
            // An empty or digitless number gives UNKNOWN here; a single digit still goes on, so
            // "4" has two and four both 4 and ends as VISA.
            val two = digits.take(2).toIntOrNull() ?: return UNKNOWN
            val four = digits.take(4).toIntOrNull() ?: 0
            return when {
                // The prefix rules come first, so "4011 1111" is ELO, not VISA as the later rule
                // for a leading 4 would make it.
                digits.startsWith("4011") || digits.startsWith("4389") || digits.startsWith("5067") || digits.startsWith("6363") -> ELO
                digits.startsWith("6062") || digits.startsWith("3841") -> HIPERCARD
                two == 34 || two == 37 -> AMEX
                two == 36 || two == 38 || two in 300..305 -> DINERS
                two in 51..55 || four in 2221..2720 -> MASTERCARD
                digits.startsWith("4") -> VISA
                else -> UNKNOWN
            }
        }
    }
}
