package br.com.velrerix.data.network.model.settings

/** A reason the server offers for deleting an account; an alternative one takes the user's text. */
data class DeleteAccountReasonResponse(val id: Int, val description: String?, val isAlternative: Boolean?)
