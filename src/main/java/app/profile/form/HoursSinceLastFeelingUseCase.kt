/*
 * Gives the whole hours since the repository's last sync date, or null when there is none.
 */
package app.profile.form

import app.live.repository.SyncRepository
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit

class HoursSinceLastFeelingUseCase(
	private val repository: SyncRepository,
) {

	fun hoursSinceLastFeeling(): Int? {
		val time = repository.getLastSyncDate()
		val now = LocalDateTime.now()
		// until truncates, so a sync 90 minutes ago gives 1.
		return time?.until(now, ChronoUnit.HOURS)?.toInt()
	}
}
