package br.com.velrerix.domain.model.member_profile

/**
 * The member's profile changes awaiting the church's review: the [fields] under review, those
 * [refusedFields] refused, and the [observations] exchanged about them.
 */
data class ProfilePendency(
    var fields: ArrayList<String>?,
    val observations: List<Observation>?,
    val isPending: Boolean,
    val unreadMessage: Any?,
    val refusedFields: ArrayList<String>?,
)
