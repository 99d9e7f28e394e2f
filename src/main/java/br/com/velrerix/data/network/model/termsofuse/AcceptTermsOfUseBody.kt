package br.com.velrerix.data.network.model.termsofuse

/** The ids of the terms the user accepts. */
data class AcceptTermsOfUseBody(val listOfId: List<Long>)
