package evententity

import br.com.velrerix.domain.model.currency.Money
import payment.PaymentInfo
import java.io.Serializable

/**
 * A ticket purchase as the server records it: how it is paid and its state, the billet or PIX
 * code while it is pending, the event and the tickets.
 */
data class TransactionEntity(
    val id: Int,
    val payment: PaymentInfo,
    val pixDigits: String?,
    val billetDigitsRaw: String?,
    val billetDigits: String?,
    val message: String?,
    val isAvailable: Boolean?,
    val price: Money?,
    val event: TransactionEventEntity?,
    val tickets: List<TicketEntity>?,
) : Serializable

/** The event of a transaction; [isExpired] once it is over. */
data class TransactionEventEntity(
    val title: String?,
    val date: entity.EventDateEntity?,
    val location: entity.LocationEntity?,
    val isExpired: Boolean?,
) : Serializable

/**
 * One ticket of a transaction: its code (the QR code's text), type and owner; the detail of a
 * ticket also reads its price, payment and event.
 */
data class TicketEntity(
    val id: Int,
    val code: String?,
    val ticketType: NamedEntity?,
    val ownerName: String?,
    val person: NamedEntity?,
    val price: Money? = null,
    val paymentTypeName: String? = null,
    val paymentType: NamedEntity? = null,
    val owner: NamedEntity? = null,
    val ticketOwnerName: String? = null,
    val paymentStatus: String? = null,
    val type: NamedEntity? = null,
    val event: TransactionEventEntity? = null,
) : Serializable

data class NamedEntity(val name: String?) : Serializable
