package deleteaccount

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.settings.delete_account.DeleteAccountActivity

/**
 * Asks whether the user really wants to delete the account; yes opens the delete-account screen,
 * which tells the user by e-mail once the account is gone.
 */
class DeleteAccountDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.delete_account_dialog_title)
            .setMessage(R.string.delete_account_dialog_message)
            .setNegativeButton(R.string.label_no) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.label_yes) { _, _ -> DeleteAccountActivity.start(requireActivity(), true) }
            .create()

    companion object {
        fun newInstance() = DeleteAccountDialog()
    }
}
