package journey

import app.live.repository.JourneyRepository

/** The use case that lists the journey trails. */
class JourneyTrailRepository(private val repository: JourneyRepository) {
    fun execute() = repository.getJourneyTrails()
}
