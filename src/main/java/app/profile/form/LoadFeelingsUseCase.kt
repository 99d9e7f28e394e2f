/*
 * Suspends while it fetches feelings from the sync repository and returns the result.
 */
package app.profile.form

import app.live.repository.SyncRepository

class LoadFeelingsUseCase(
	private val repository: SyncRepository,
) {

	suspend fun loadFeelings() = repository.getFeeling()
}
