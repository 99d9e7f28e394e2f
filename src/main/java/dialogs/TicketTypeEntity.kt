package dialogs

import android.app.Dialog
import android.content.Context
import androidx.appcompat.app.AlertDialog
import br.com.velrerix.comevangmissaocristo.R

/** The dialog of a purchase left waiting for its payment: the server's message and a close button. */
class TicketTypeEntity {
    class Builder(private val context: Context, private val cancelable: Boolean) {
        private var message: String = ""

        fun setMessage(message: String) = apply { this.message = message }

        fun build(): Dialog = AlertDialog.Builder(context)
            .setTitle(R.string.event_ticket_purchase_pending_title)
            .setMessage(message)
            .setCancelable(cancelable)
            .setPositiveButton(R.string.event_ticket_detail_close, null)
            .create()
    }
}
