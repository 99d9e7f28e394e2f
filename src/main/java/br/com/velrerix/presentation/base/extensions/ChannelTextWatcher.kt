/*
 * Forwards the complete text of an edited field into a send channel after each change and ignores
 * the other two watcher callbacks.
 */
package br.com.velrerix.presentation.base.extensions

import android.text.Editable
import android.text.TextWatcher
import kotlinx.coroutines.channels.SendChannel

class ChannelTextWatcher(
    private val channel: SendChannel<String>,
) : TextWatcher {
    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
    override fun afterTextChanged(editable: Editable?) {
        // trySend never suspends, and its result is ignored, so a value the channel cannot accept
        // is dropped.
        channel.trySend(editable.toString())
    }
}
