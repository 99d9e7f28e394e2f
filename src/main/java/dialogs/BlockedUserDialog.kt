package dialogs

import androidx.appcompat.app.AlertDialog

/** A dialog of the blocked-user flow (BlockedUserComponent builds them). */
class BlockedUserDialog(dialog: AlertDialog) : LoadingDialog(dialog)
