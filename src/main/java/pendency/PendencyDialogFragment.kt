package pendency

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.profile.home.page.ProfileHomeActivity
import session.SessionManager

/**
 * Tells the signed-in user that the church refused some of the profile's fields, names them, and
 * opens the profile to correct them.
 */
class PendencyDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val fields = SessionManager.getInstance().user?.pendencies?.refused_fields.orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(R.string.pendency_dialog_title)
            .setMessage(getString(R.string.pendency_dialog_message, fields.joinToString(", ")))
            .setPositiveButton(R.string.pendency_dialog_button_fix) { _, _ -> ProfileHomeActivity.start(requireActivity(), REQUEST_PROFILE) }
            .setNegativeButton(R.string.pendency_dialog_button_later, null)
            .create()
    }

    companion object {
        /** The profile home's request, as the profile menu opens it. */
        private const val REQUEST_PROFILE = 97

        fun newInstance() = PendencyDialogFragment()
    }
}
