/*
 * Gson models of one profile step and its optional parts: a checkbox beside the input, a warning,
 * extra arguments and a link to another field. Gson fills fields by reflection without Kotlin's
 * null checks. A missing key can therefore still leave null in a field declared non-null, such as
 * field, title, name or the optional, editable and viewable flags.
 */
package br.com.velrerix.data.network.model.profile

/** One step of a profile section: which input ([field]) edits which member field ([name]). */
data class ProfileStepResponse(
    val field: String,
    val type: String,
    val title: String,
    val secondTitle: String?,
    val description: String?,
    val subtitle: String?,
    val name: String,
    val optional: Boolean,
    val deepLinkAction: String?,
    val deepLinkKey: String?,
    val deepLinkJump: String?,
    val checkbox: ProfileStepCheckboxResponse?,
    val warning: ProfileStepWarningResponse?,
    val completeInformation: Boolean?,
    val args: List<ProfileStepArgResponse>?,
    val editable: Boolean,
    val viewable: Boolean,
    val relationship: ProfileStepRelationshipResponse?,
)

data class ProfileStepCheckboxResponse(
    val text: String,
    val name: String?,
    val value: String?,
    val deepLinkAction: String?,
    val disableField: Boolean?,
    val disabled: Boolean?,
    val defaultValue: Boolean?,
)

data class ProfileStepWarningResponse(val text: String, val image: String)

/**
 * value is Any?, so Gson reads it as whatever the JSON holds: a String, a Double for any number, a
 * Boolean, a list or a map.
 */
data class ProfileStepArgResponse(val type: String, val title: String, val value: Any?, val deepLinkAction: String?)

data class ProfileStepRelationshipResponse(val relatedKey: String, val relatedValue: String)
