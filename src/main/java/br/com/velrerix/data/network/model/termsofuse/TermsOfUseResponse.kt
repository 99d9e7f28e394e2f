package br.com.velrerix.data.network.model.termsofuse

/** A term the user has not accepted yet; [termsOfUse] is the address of its text. */
data class TermsOfUseResponse(val id: Long, val title: String?, val termsOfUse: String?)
