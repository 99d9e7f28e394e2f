/*
 * Gives two ways to observe an EditText: a callback fired during each change, and a Flow built on
 * ChannelTextWatcher whose watcher is attached only while the flow is collected.
 */
package br.com.velrerix.presentation.base.extensions

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onStart

fun EditText.addOnTextChange(onTextChange: (value: String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
        // The callback runs in onTextChanged, before any afterTextChanged listener sees the
        // change.
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            onTextChange(sequence.toString())
        }

        override fun afterTextChanged(editable: Editable?) = Unit
    })
}

// Emits the current text first, then every later change; the listener is removed when collection ends.
fun EditText.onTextChanged(): Flow<String> = channelFlow {
    val listener = ChannelTextWatcher(channel)
    addTextChangedListener(listener)

    // awaitClose keeps the producer suspended until collection is cancelled or the channel closes,
    // and only then detaches the watcher.
    awaitClose {
        removeTextChangedListener(listener)
    }
}.onStart { emit(this@onTextChanged.text.toString()) }
