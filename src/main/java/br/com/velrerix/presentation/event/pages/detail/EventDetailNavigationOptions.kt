package br.com.velrerix.presentation.event.pages.detail

enum class EventDetailNavigationOptions {
    IDLE,
    SEE_MORE_SCHEDULE_INFO,
}
