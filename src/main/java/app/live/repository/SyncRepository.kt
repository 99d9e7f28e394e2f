package app.live.repository

import app.feeling.Feeling
import app.feeling.FeelingSummary
import java.time.LocalDateTime
import kotlinx.coroutines.flow.Flow

/**
 * The last sync date is nullable; post and patch emit the affected feeling.
 */
interface SyncRepository {
    fun getLastSyncDate(): LocalDateTime?

    fun getPendingCount(): Int

    fun getFeeling(): Flow<FeelingSummary>

    fun patchFeeling(feeling: Feeling): Flow<Feeling>

    fun postFeeling(feeling: Feeling): Flow<Feeling>

    fun clearSyncData()
}
