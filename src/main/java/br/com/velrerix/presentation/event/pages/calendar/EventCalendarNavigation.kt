/*
 * Pairs a navigation target with an untyped, nullable payload for the observer.
 */
package br.com.velrerix.presentation.event.pages.calendar

class EventCalendarNavigation(val option: EventCalendarNavigationOptions, val data: Any?)
