package br.com.velrerix.presentation.event.model

import app.event.EventSession
import entity.EventDateEntity

/** One day of an event's programme: its sessions, each with its start hour and title. */
class EventTimeScheduleDayModel(val day: String, val sessions: List<EventSession>) {
    /** One line per session: "HH:mm title", or the title alone when the session has no start. */
    val summary: String
        get() = sessions.joinToString("\n") { session ->
            listOfNotNull(EventDateEntity(session.start, null).time.hour, session.title).joinToString(" ")
        }

    /** The summary with each session's description under it, for "see more". */
    val details: String
        get() = sessions.joinToString("\n\n") { session ->
            listOfNotNull(
                listOfNotNull(EventDateEntity(session.start, null).time.hour, session.title).joinToString(" "),
                session.description,
            ).joinToString("\n")
        }
}
