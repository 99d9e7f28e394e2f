/*
 * Fetches the buyer records for a ticket code through the event service; the call runs inside
 * safeApiCall, and an HTTP answer that is not a success is thrown there as an HttpException.
 */
package events

import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.service.EventService
import br.com.velrerix.data.network.util.safeApiCall
import evententity.OrderEntity
import retrofit2.HttpException

/**
 * The buyer information of a ticket, by the ticket's code.
 */
class EventFilterUseCase(private val eventService: EventService) {
    suspend fun execute(ticketCode: String): Result<List<OrderEntity>> = safeApiCall {
        val response = eventService.getBuyerInfo(ticketCode)
        if (!response.isSuccessful) throw HttpException(response)
        // A successful answer with no body gives an empty list, not null.
        Result.Success(response.body().orEmpty())
    }
}
