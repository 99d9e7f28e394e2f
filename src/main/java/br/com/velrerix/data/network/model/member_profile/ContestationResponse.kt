package br.com.velrerix.data.network.model.member_profile

/** A contestation message as recorded: who sent it ("user" or the church) and when. */
data class ContestationResponse(val member: String?, val message: String?, val datetime: String?, val from: String?)
