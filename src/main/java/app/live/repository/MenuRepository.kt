/*
 * Contract for settings-menu data: menu items, delete-account reasons paged per group, and account
 * deletion.
 */
package app.live.repository

import android.content.Context
import br.com.velrerix.domain.model.settings.SettingsMenuItem
import br.com.velrerix.models.Message
import kotlinx.coroutines.flow.Flow
import menu.DeleteAccountPayload
import menu.DeleteAccountReason
import paging.PagedList

/**
 * getMenuItems is synchronous and needs a Context; getDeleteAccountReasons streams pages of
 * DeleteAccountReason.
 */
interface MenuRepository {
    fun getMenuItems(context: Context): List<SettingsMenuItem>

    fun getDeleteAccountReasons(group: Int): Flow<PagedList<DeleteAccountReason>>

    /**
     * Unlike the suspend contracts elsewhere, deletion reports through a Flow of Message values.
     */
    fun deleteUserAccount(deleteAccountPayload: DeleteAccountPayload): Flow<Message>
}
