package app.live.repository

import android.content.Context
import br.com.velrerix.models.Message
import kotlinx.coroutines.flow.Flow
import menu.DeleteAccountPayload
import menu.DeleteAccountReason
import menu.MenuItemEntity
import paging.PagedList

/**
 * getMenuItems is synchronous and needs a Context; getDocumentDetails streams pages of
 * DeleteAccountReason.
 */
interface MenuRepository {
    fun getMenuItems(context: Context): List<MenuItemEntity>

    fun getDocumentDetails(documentId: Int): Flow<PagedList<DeleteAccountReason>>

    fun observeMessage(payload: DeleteAccountPayload): Flow<Message>
}
