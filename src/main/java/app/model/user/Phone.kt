/*
 * Wraps a raw phone digit string, choosing a display mask by its length, and prefixes +55 when no
 * plus sign is present.
 */
package app.model.user

data class Phone(val digits: String) {

    fun format(): String {
        // For example, 10 digits "1123456789" use the first mask and give "(11)2345-6789", because
        // the digits run out before its last '#'.
        return when (digits.length) {
            10 -> formatDigits(digits, "(##)####-#####")
            11 -> formatDigits(digits, "(##)#####-####")
            13 -> formatDigits(digits, "### (##)####-####")
            14 -> formatDigits(digits, "### (##)#####-####")
            else -> formatDigits(digits, "(##)#####-####")
        }
    }

    fun withCountryCode(): String {
        // A string holding a plus anywhere is returned as is; otherwise "11987654321" becomes
        // "+5511987654321".
        return if (digits.contains("+")) {
            digits
        } else {
            "+55$digits"
        }
    }

    // Fills each '#' of the pattern with the next digit; stops once the digits run out.
    fun formatDigits(input: String, pattern: String): String {
        var formatted = ""
        var index = 0
        for (char in pattern.toCharArray()) {
            if (char == '#') {
                // Indexing past the input throws, which breaks out of the loop, so literals after
                // the last digit are dropped: "12345" in the last mask gives "(12)345".
                try {
                    formatted += input[index]
                } catch (exception: Exception) {
                    break
                }

                index++
            } else {
                formatted += char
            }
        }

        return formatted
    }

    companion object
}
