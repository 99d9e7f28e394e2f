/*
 * Holds one navigation request: the option plus an optional payload of any type.
 */
package br.com.velrerix.presentation.event.pages.list

class EventListNavigationState(val option: EventListNavigationOptions, val payload: Any?)
