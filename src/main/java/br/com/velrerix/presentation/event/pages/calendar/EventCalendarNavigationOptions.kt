/*
 * The calendar's navigation targets; EVENT_DETAIL is the only one.
 */
package br.com.velrerix.presentation.event.pages.calendar

enum class EventCalendarNavigationOptions { EVENT_DETAIL }
