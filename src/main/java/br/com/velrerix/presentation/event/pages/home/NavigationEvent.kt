/*
 * Pairs a home navigation option with an optional untyped value.
 */
package br.com.velrerix.presentation.event.pages.home

class NavigationEvent(
    val option: EventHomeNavigationOptions,
    val value: Any?,
)
