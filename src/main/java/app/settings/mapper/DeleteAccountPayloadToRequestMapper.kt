/*
 * Turns a delete-account payload into its request body, copying the notify flag, reason id and
 * text unchanged.
 */
package app.settings.mapper

import br.com.velrerix.data.network.model.settings.DeleteAccountPayloadRequest
import mapper.Mapper
import menu.DeleteAccountPayload

class DeleteAccountPayloadToRequestMapper : Mapper<DeleteAccountPayload, DeleteAccountPayloadRequest> {
    override fun map(input: DeleteAccountPayload) = DeleteAccountPayloadRequest(input.notify, input.reasonId, input.text)
}
