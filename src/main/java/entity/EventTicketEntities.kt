package entity

import br.com.velrerix.domain.model.currency.Money
import java.io.Serializable

/** A kind of ticket an event sells, at its unit price. */
data class EventTicketTypeEntity(val id: Int, val name: String?, val price: Money?) : Serializable

/**
 * A question each ticket of the event answers: its [type] (text, email, cpf, date, name, phone,
 * rg, other, choices, image, upload or file) and, for choices, the options.
 */
data class EventTicketInfoFieldEntity(
    val id: Int,
    val name: String?,
    val type: String?,
    val mandatory: Boolean?,
    val choices: List<EventTicketChoiceEntity>?,
) : Serializable {
    fun isMandatory() = mandatory == true
}

data class EventTicketChoiceEntity(val id: Int, val name: String?) : Serializable
