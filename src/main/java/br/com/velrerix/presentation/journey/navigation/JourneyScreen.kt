/*
 * Defines the journey destinations as singletons, each passing one string to Screens as both name
 * and route.
 */
package br.com.velrerix.presentation.journey.navigation

import br.com.velrerix.presentation.base.compose.navigation.Screens

sealed class JourneyScreen(name: String, route: String) : Screens(name, route) {
    object JourneyDetailScreen : JourneyScreen("journey_detail", "journey_detail")

    object JourneyTrailScreen : JourneyScreen("journey_trail", "journey_trail")
}
