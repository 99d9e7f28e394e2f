package cellmanagement

import br.com.velrerix.domain.repository.CellManagementRepository

/** Cancels a meeting with its reason ("holiday", "personal_reason" or "other" with a text). */
class CellManagementRepositoryWrapper(private val repository: CellManagementRepository) {
    suspend fun cancelMeeting(meetingId: Long, reason: String, text: String?) = repository.cancelMeeting(meetingId, reason, text)
}
