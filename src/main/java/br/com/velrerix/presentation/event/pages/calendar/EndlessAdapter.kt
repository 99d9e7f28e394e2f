package br.com.velrerix.presentation.event.pages.calendar

/** An adapter whose item count for paging leaves out its loading row. */
interface EndlessAdapter {
    fun getTotalItemCount(): Int
}
