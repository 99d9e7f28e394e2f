package usecase

import app.event.TransactionRequest
import app.live.repository.EventRepository
import br.com.velrerix.common.model.Result
import entity.TicketUnitEntity
import evententity.TransactionEntity
import payment.PaymentRequest

/**
 * Buys the tickets of an opened purchase ([orderId]); [payment] is null for a free event. The
 * server answers the transaction with its payment state.
 */
class BuyTicketUseCase(private val repository: EventRepository) {
    suspend fun execute(orderId: String, tickets: List<TicketUnitEntity>, payment: PaymentRequest?): Result<TransactionEntity> =
        repository.submitEventTransaction(TransactionRequest(orderId, tickets, payment))
}
