/*
 * Reads the repository's pending count as the count of feelings.
 */
package app.profile.form

import app.live.repository.SyncRepository

class FeelingCountUseCase(
	private val repository: SyncRepository,
) {

	fun countFeelings(): Int {
		return repository.getPendingCount()
	}
}
