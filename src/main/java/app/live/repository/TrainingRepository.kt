package app.live.repository

import entity.PendingPaymentEntity
import kotlinx.coroutines.flow.Flow

interface TrainingRepository {
    /**
     * The church's pending-payment status arrives as a flow of a PendingPaymentEntity.
     */
    fun getPendingPaymentStatus(): Flow<PendingPaymentEntity>
}
