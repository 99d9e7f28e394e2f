package menu

/** An account-deletion request: whether the user is notified, the chosen reason and its text. */
data class DeleteAccountPayload(val notify: Boolean, val reasonId: Int, val text: String)
