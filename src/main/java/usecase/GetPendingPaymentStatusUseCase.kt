package usecase

import app.live.repository.TrainingRepository
import entity.PendingPaymentEntity
import kotlinx.coroutines.flow.Flow

/** The church's pending-payment status, checked by the splash before the app opens. */
class GetPendingPaymentStatusUseCase(private val repository: TrainingRepository) {
    operator fun invoke(): Flow<PendingPaymentEntity> = repository.getPendingPaymentStatus()
}
