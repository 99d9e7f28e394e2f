package br.com.velrerix.presentation.profile.flow.custom_views.address.model

/**
 * The typed country is not in the country list.
 */
class CountryNotFoundThrowable : Throwable()
