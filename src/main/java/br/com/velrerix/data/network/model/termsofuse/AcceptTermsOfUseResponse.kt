/*
 * The server's answer to accepting terms: whether it succeeded.
 */
package br.com.velrerix.data.network.model.termsofuse

data class AcceptTermsOfUseResponse(val success: Boolean)
