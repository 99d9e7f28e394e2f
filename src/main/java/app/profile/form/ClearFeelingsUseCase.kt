package app.profile.form

import app.live.repository.SyncRepository

class ClearFeelingsUseCase(
	private val repository: SyncRepository,
) {

	fun clearFeelings() {
		// This returns Unit and wipes the repository's sync data.
		return repository.clearSyncData()
	}
}
