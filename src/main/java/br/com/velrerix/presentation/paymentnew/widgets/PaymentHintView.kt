package br.com.velrerix.presentation.paymentnew.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A hint of the payment sheet: a string resource ([setHintResource], hidden when null) filled with
 * [setHintArgs].
 */
class PaymentHintView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {
    private var resource: Int? = null
    private var args: Array<String> = arrayOf()

    fun setHintResource(resource: Int?) {
        this.resource = resource
        render()
    }

    fun setHintArgs(args: Array<String>?) {
        this.args = args ?: arrayOf()
        render()
    }

    private fun render() {
        val res = resource
        visibility = if (res == null) View.GONE else View.VISIBLE
        // The arguments may come a moment after the resource that needs them.
        text = res?.let { runCatching { context.getString(it, *args) }.getOrDefault("") }
    }
}
