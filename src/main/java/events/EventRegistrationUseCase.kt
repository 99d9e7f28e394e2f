package events

import android.util.Base64
import br.com.velrerix.common.model.Result
import br.com.velrerix.data.network.service.EventService
import br.com.velrerix.data.network.util.bodyOrThrow
import br.com.velrerix.data.network.util.safeApiCall
import upload.UploadResponse
import java.io.File

/**
 * Sends the file at [path] (a picture or a document the buyer chose for a ticket field) to the
 * purchase [orderId]; the server answers where it keeps it.
 */
class EventRegistrationUseCase(private val eventService: EventService) {
    suspend fun execute(path: String, orderId: String): Result<UploadResponse> = safeApiCall<UploadResponse> {
        val file = File(path)
        val content = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)
        Result.Success(eventService.uploadTicketFile(orderId, TicketFileRequest(file.name, content)).bodyOrThrow())
    }
}

/** A ticket field's file, its bytes in base64. */
data class TicketFileRequest(val fileName: String, val content: String)
