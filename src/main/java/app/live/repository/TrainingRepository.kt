package app.live.repository

import app.training.PendingPaymentEntity
import kotlinx.coroutines.flow.Flow

interface TrainingRepository {
    /**
     * Trainings arrive as a flow of a nullable PendingPaymentEntity.
     */
    fun getTrainings(): Flow<PendingPaymentEntity?>
}
