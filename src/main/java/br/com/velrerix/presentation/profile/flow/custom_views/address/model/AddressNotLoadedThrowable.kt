package br.com.velrerix.presentation.profile.flow.custom_views.address.model

/**
 * No address has been loaded for the typed CEP yet.
 */
class AddressNotLoadedThrowable : Throwable()
