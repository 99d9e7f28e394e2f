/*
 * Immutable record of three country strings; as a data class, its equality and hashing use all
 * three fields.
 */
package br.com.velrerix.presentation.base.compose.widgets.country_code_picker

data class Country(
    val nameCode: String,
    val code: String,
    val fullName: String
)
