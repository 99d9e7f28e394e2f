package settings

import app.live.repository.MenuRepository
import kotlinx.coroutines.flow.Flow
import menu.DeleteAccountReason
import paging.PagedList

/** The reasons offered to a user of the given type for deleting the account. */
class DeleteAccountRepository(private val repository: MenuRepository) {
    fun getDeleteAccountReasons(userType: Int): Flow<PagedList<DeleteAccountReason>> =
        repository.getDeleteAccountReasons(userType)
}
