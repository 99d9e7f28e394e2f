/*
 * Navigation targets of the event list; IDLE is the only one.
 */
package br.com.velrerix.presentation.event.pages.list

enum class EventListNavigationOptions { IDLE }
