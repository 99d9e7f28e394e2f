package dialogs

import android.content.Context
import androidx.appcompat.app.AlertDialog
import br.com.velrerix.comevangmissaocristo.R

/** A billet donation was taken: its amount, and the e-mail the billet goes to. */
class BilletSuccessDialog private constructor(dialog: AlertDialog) : LoadingDialog(dialog) {
    class Builder(private val context: Context) {
        private var amount = ""
        private var email = ""

        fun setAmount(amount: String) = apply { this.amount = amount }

        fun setMethod(email: String) = apply { this.email = email }

        fun build() = BilletSuccessDialog(
            AlertDialog.Builder(context)
                .setTitle(R.string.payment_billet_success_title)
                .setMessage(context.getString(R.string.payment_billet_success_msg, amount, email))
                .setPositiveButton(android.R.string.ok, null)
                .create(),
        )
    }
}

/** A PIX donation was taken: its amount; the code to pay is on the clipboard. */
class PixSuccessDialog private constructor(dialog: AlertDialog) : LoadingDialog(dialog) {
    class Builder(private val context: Context) {
        private var amount = ""

        fun setAmount(amount: String) = apply { this.amount = amount }

        fun build() = PixSuccessDialog(
            AlertDialog.Builder(context)
                .setTitle(R.string.payment_pix_success_title)
                .setMessage(context.getString(R.string.payment_pix_success_msg, amount))
                .setPositiveButton(android.R.string.ok, null)
                .create(),
        )
    }
}

/** A billet donation was taken from the info sheet: the billet's digits and the code it goes with. */
class BilletDialog private constructor(dialog: AlertDialog) : LoadingDialog(dialog) {
    class Builder(private val context: Context) {
        private var billet = ""
        private var transactionCode = ""

        fun setBillet(billet: String?) = apply { this.billet = billet.orEmpty() }

        fun setTransactionCode(code: String?) = apply { transactionCode = code.orEmpty() }

        fun build() = BilletDialog(
            AlertDialog.Builder(context)
                .setTitle(R.string.payment_billet_success_title)
                .setMessage(context.getString(R.string.donation_info_billet_msg, billet, transactionCode))
                .setPositiveButton(android.R.string.ok, null)
                .create(),
        )
    }
}
