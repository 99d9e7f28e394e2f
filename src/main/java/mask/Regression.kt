/*
 * Reformats the field after each edit. It keeps only the digits, lays them into the pattern, and
 * writes the result back with the cursor at the end.
 */
package mask

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps an EditText's digits in the shape of [pattern], where each '#' stands for one digit; for
 * example "#####-###" turns "01001000" into "01001-000".
 */
class Regression(private val editText: EditText, private val pattern: String) : TextWatcher {
    /**
     * Set while the watcher rewrites the text, so the change event from its own setText returns
     * early instead of reformatting again.
     */
    private var editing = false

    override fun afterTextChanged(s: Editable) {
        if (editing) return
        val digits = s.filter { it.isDigit() }
        val masked = StringBuilder()
        var index = 0
        // Literals are written only while digits remain. For example, "01001" gives "01001" with
        // no trailing '-', and digits beyond the pattern's '#' count are dropped.
        for (c in pattern) {
            if (index >= digits.length) break
            masked.append(if (c == '#') digits[index++] else c)
        }
        // Rewrites only when the shape differs, which also stops the cycle once the text already
        // matches.
        if (masked.toString() != s.toString()) {
            editing = true
            editText.setText(masked)
            editText.setSelection(masked.length)
            editing = false
        }
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
}
