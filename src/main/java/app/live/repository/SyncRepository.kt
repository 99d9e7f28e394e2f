package app.live.repository

import app.feeling.Feeling
import app.feeling.FeelingSummary
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

/**
 * The last sync date is nullable; add and remove emit the affected feeling.
 */
interface SyncRepository {
    fun getLastSyncDate(): LocalDateTime?

    fun getPendingCount(): Int

    fun getSyncStatus(): Flow<FeelingSummary>

    fun addSyncItem(feeling: Feeling): Flow<Feeling>

    fun removeSyncItem(feeling: Feeling): Flow<Feeling>

    fun clearSyncData()
}
