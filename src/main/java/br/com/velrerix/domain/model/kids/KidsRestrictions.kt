package br.com.velrerix.domain.model.kids

/** What the kid detail shows about a kid's care: photo permission, restriction texts, leaving alone. */
data class KidsRestrictions(
    val showPhoto: Boolean?,
    val food: String?,
    val allergy: String?,
    val special: String?,
    val other: String?,
    val canGoAlone: Boolean?,
)
