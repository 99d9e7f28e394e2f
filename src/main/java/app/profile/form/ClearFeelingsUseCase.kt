package app.profile.form

import app.live.repository.SyncRepository

class ClearFeelingsUseCase(
	private val repository: SyncRepository,
) {

	fun clearFeelings() {
		// Counts one more notification left unanswered; sending a feeling sets the count back to 0.
		return repository.clearSyncData()
	}
}
