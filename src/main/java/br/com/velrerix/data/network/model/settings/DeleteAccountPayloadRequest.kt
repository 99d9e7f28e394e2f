package br.com.velrerix.data.network.model.settings

/** The account-deletion request: whether to notify the user, the chosen reason and its text. */
data class DeleteAccountPayloadRequest(val notify: Boolean, val reason: Int, val text: String)
