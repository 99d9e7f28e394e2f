/*
 * Saves a feeling and reschedules the daily notification first; a feeling with no id is posted as
 * new and any other is patched.
 */
package app.profile.form

import app.live.repository.SyncRepository
import br.com.velrerix.presentation.feeling.work_manager.DailyNotificationScheduler
import app.feeling.Feeling

class SaveFeelingUseCase(
	private val feelingRepository: SyncRepository,
	private val dailyNotificationScheduler: DailyNotificationScheduler,
) {
	
	fun saveFeeling(feeling: Feeling) = run {
        dailyNotificationScheduler.schedule()
		// A null id marks a feeling that has not been stored yet.
		if (feeling.id == null) {
			feelingRepository.postFeeling(feeling)
		} else {
			feelingRepository.patchFeeling(feeling)
		}
    }
}
