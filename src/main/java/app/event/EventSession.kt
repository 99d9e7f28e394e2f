package app.event

/**
 * One session of an event's programme (its time schedule): title, start and end
 * (yyyy-MM-dd'T'HH:mm:ss) and what happens in it.
 */
data class EventSession(val id: Int, val title: String?, val description: String?, val start: String?, val end: String?)
