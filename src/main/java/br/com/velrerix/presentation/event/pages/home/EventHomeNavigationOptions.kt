/*
 * Navigation targets of the event home; IDLE is the only one.
 */
package br.com.velrerix.presentation.event.pages.home

enum class EventHomeNavigationOptions { IDLE }
