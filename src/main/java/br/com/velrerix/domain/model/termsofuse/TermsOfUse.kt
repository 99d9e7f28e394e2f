package br.com.velrerix.domain.model.termsofuse

/** A term waiting for the user's acceptance; [pathName] is the address of its text. */
data class TermsOfUse(val id: Long, val title: String, val pathName: String)
