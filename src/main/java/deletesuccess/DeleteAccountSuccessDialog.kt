package deletesuccess

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import br.com.velrerix.VelreRixApp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.activity.BaseSplashActivity

/**
 * Tells the user the account was deleted (and, when [ARG_NOTIFY] is set, that an e-mail confirms
 * it). Its only button ends the session and starts the app over.
 */
class DeleteAccountSuccessDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        isCancelable = false
        val notify = requireArguments().getBoolean(ARG_NOTIFY)
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_account_success_title)
            .setMessage(if (notify) R.string.delete_account_success_message_notify else R.string.delete_account_success_message)
            .setPositiveButton(R.string.label_ok) { _, _ ->
                VelreRixApp.clearSession()
                BaseSplashActivity.restartSplash(requireActivity())
            }
            .create()
    }

    companion object {
        private const val ARG_NOTIFY = "br.com.velrerix.delete_account_notify"

        fun newInstance(notify: Boolean) = DeleteAccountSuccessDialog().apply { arguments = bundleOf(ARG_NOTIFY to notify) }
    }
}
