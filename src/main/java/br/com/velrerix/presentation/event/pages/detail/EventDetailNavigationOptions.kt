/*
 * Actions the detail screen's navigation pair can carry; IDLE does nothing.
 */
package br.com.velrerix.presentation.event.pages.detail

enum class EventDetailNavigationOptions {
    IDLE,
    SEE_MORE_SCHEDULE_INFO,
    TICKET_PURCHASE,
    SIGN_IN_REQUIRED,
    MY_TICKETS,
    SUBSCRIPTION_LINK,
}
