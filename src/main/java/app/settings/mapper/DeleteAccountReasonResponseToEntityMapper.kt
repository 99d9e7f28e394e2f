/*
 * Maps a delete-account reason from the server. A missing description becomes empty, and a missing
 * alternative flag counts as false.
 */
package app.settings.mapper

import br.com.velrerix.data.network.model.settings.DeleteAccountReasonResponse
import mapper.Mapper
import menu.DeleteAccountReason

class DeleteAccountReasonResponseToEntityMapper : Mapper<DeleteAccountReasonResponse, DeleteAccountReason> {
    override fun map(input: DeleteAccountReasonResponse) =
        DeleteAccountReason(input.id, input.description.orEmpty(), input.isAlternative == true)
}
