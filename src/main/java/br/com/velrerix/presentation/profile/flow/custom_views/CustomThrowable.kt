/*
 * Throwable with a string resource id beside its message; the address view toasts resourceMessage.
 */
package br.com.velrerix.presentation.profile.flow.custom_views

class CustomThrowable(
    val resourceMessage: Int,
    val errorMessage: String,
) : Throwable(errorMessage)
