/*
 * Represents an amount of money in a Currency and turns typed text into such amounts. Parsing
 * first filters the input to digits and separators, pads short input, moves a misplaced separator,
 * then parses it with a locale NumberFormat into a BigDecimal. Addition, subtraction and
 * comparison require both values to share a currency and otherwise throw IllegalArgumentException.
 * Equality is numeric, so 2.0 and 2.00 in the same currency are equal, and hashCode strips
 * trailing zeros to agree with that. A missing currency falls back to the session's tertiary group
 * currency, or BRL when that cannot be read.
 */
package br.com.velrerix.domain.model.currency

import android.os.Parcel
import android.os.Parcelable
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import session.SessionManager

/**
 * A value object for amounts of money in a given currency.
 */
data class Money(val amount: BigDecimal, val currency: Currency) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Money> {
            override fun createFromParcel(parcel: Parcel) = Money(parcel)
            override fun newArray(size: Int): Array<Money?> = arrayOfNulls(size)
        }

        /**
         * For example "R$ 1.234,5" becomes "1.234,5"; letters, spaces and currency signs are
         * dropped.
         */
        fun keepNumberChars(s: String) = s.replace("[^0-9.,]".toRegex(), "")
        fun digitsOnly(s: String) = s.replace("[^0-9]".toRegex(), "")

        /**
         * Swaps at most one pair: "012," has a separator at index 3 and becomes "01,2", while
         * "1,50" has one at index 1 and becomes "15,0"; the index 3 check runs first.
         */
        private fun fixDigitOrder(s: String): String {
            val result = StringBuilder().append(s.trim())
            try {
                if (digitsOnly(result[3].toString()).isEmpty()) {
                    // A separator at index 3 is swapped with the character before it
                    val tempChar = result[3]
                    result.setCharAt(3, result[2])
                    result.setCharAt(2, tempChar)
                } else if (digitsOnly(result[1].toString()).isEmpty()) {
                    // A separator at index 1 is swapped with the character after it
                    val tempChar = result[1]
                    result.setCharAt(1, result[2])
                    result.setCharAt(2, tempChar)
                }
            } catch (e: StringIndexOutOfBoundsException) {
                // Input too short; left as it is
            }

            return result.toString().trim()
        }

        /**
         * parse reads as much leading number as it can and throws ParseException if none is found;
         * the resulting Long or Double is converted back to text for BigDecimal.
         */
        private fun parseNumber(s: String, locale: Locale) = NumberFormat.getInstance(locale).parse(keepNumberChars(s)).toString()

        private fun fromNumberString(s: String, currency: Currency?, locale: Locale) = Money(BigDecimal(parseNumber(s, locale)), currency ?: defaultCurrency())

        /** A typed amount ("25", "25,50" in the device's locale) in [currency]. */
        fun fromNumberString(s: String, currency: Currency?) = fromNumberString(s, currency, Locale.getDefault())

        /**
         * Parses user input into a Money value, using the given locale or the default one.
         */
        fun parse2(userInput: String, currency: Currency?, locale: Locale = Locale.getDefault()): Money {

            if (userInput.isEmpty()) {
                // Empty input means zero
                return fromNumberString("0", currency, locale)
            }
            // Order matters: padding is measured on the filtered text, and the separator swap
            // relies on the padded length.
            val inputFixed = fixDigitOrder(padToCents(keepNumberChars(userInput), currency, locale))
            return fromNumberString(inputFixed, currency, locale)
        }

        /**
         * Any failure, such as no session, no group or an unknown currency code, yields BRL.
         */
        fun defaultCurrency(): Currency = try {
            SessionManager.getInstance().tertiaryGroup.currency.let { Currency.valueOf(it) }
        } catch (e: Exception) {
            Currency.BRL
        }

        /**
         * A null code fails on !! and, like an unknown name, falls back to defaultCurrency().
         */
        fun currencyFromCode(code: String?): Currency = try {
                Currency.valueOf(code!!)
        } catch (e: Exception) {
            defaultCurrency()
        }

        /**
         * Chosen by length: "123" becomes "0123", "12" becomes "0012", longer text is kept, and
         * shorter text gets the formatted zero amount's digits and separators put in front.
         */
        private fun padToCents(s: String, currency: Currency?, locale: Locale): String =
                if (s.length > 3) {
                    keepNumberChars(s)
                } else if (s.length == 3) {
                    keepNumberChars("0" + s)
                } else if (s.length == 2) {
                    keepNumberChars("00$s")
                } else {
                    keepNumberChars(Money(0.0, currency ?: defaultCurrency()).format(locale) + s)
                }
    }

    /**
     * BigDecimal.valueOf uses the Double's shortest decimal text, so 0.1 stays 0.1 instead of its
     * binary expansion.
     */
    constructor(amount: Double, currency: Currency) : this(BigDecimal.valueOf(amount), currency)
    constructor(amount: Int, currency: Currency) : this(BigDecimal(amount), currency)
    /**
     * Throws NumberFormatException when the text is not a plain decimal number.
     */
    constructor(amount: String, currency: Currency) : this(BigDecimal(amount), currency)

    private constructor(parcel: Parcel) : this(
            parcel.readSerializable() as BigDecimal,
            Currency.valueOf(parcel.readString()!!)
    )

    /**
     * The check runs before block, so a mismatch never computes a result.
     */
    private fun <T> applyIfSameCurrency(money: Money, block: (Money) -> T): T {
        if (currency != money.currency) {
            throw IllegalArgumentException("Different currencies: $currency and ${money.currency}")
        }
        return block(money)
    }

    operator fun plus(m: Money) = applyIfSameCurrency(m) {
        Money(amount + it.amount, currency)
    }

    operator fun minus(m: Money) = applyIfSameCurrency(m) {
        Money(amount - it.amount, currency)
    }

    /**
     * Compares values while ignoring scale, returning negative, zero or positive.
     */
    operator fun compareTo(m: Money) = applyIfSameCurrency(m) { amount.compareTo(it.amount) }

    override fun equals(other: Any?) = (other is Money) && currency == other.currency && compareTo(other) == 0

    val isZero get() = amount.compareTo(BigDecimal.ZERO) == 0

    /**
     * Every zero maps to 0 so zeros of any scale hash alike; other amounts drop trailing zeros so
     * that 2.0 and 2.00 agree.
     */
    override fun hashCode(): Int = (if (isZero) 0 else amount.stripTrailingZeros().hashCode()) * 31 + currency.hashCode()

    /**
     * Format with Java Currency Currency object.
     */
    fun format(locale: Locale): String {
        // getInstance throws IllegalArgumentException if the enum name is not a known ISO 4217
        // code.
        val javaCurrency: java.util.Currency = java.util.Currency.getInstance(currency.name)
        val format = NumberFormat.getCurrencyInstance(locale)
        format.currency = javaCurrency
        return format.format(amount)
    }

    /**
     * Uses Android device locale by default to format the value.
     */
    override fun toString(): String = format(Locale.getDefault())

    override fun describeContents() = 0

    /**
     * The amount is written before the currency name, the order the private Parcel constructor
     * reads them.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(amount)
        out.writeString(currency.name)
    }
}
