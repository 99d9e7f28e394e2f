package br.com.velrerix.data.network.model.member_profile

/** A member's message contesting refused profile fields; [member] is the member's resource URI. */
data class ContestationRequest(val member: String?, val message: String?)
