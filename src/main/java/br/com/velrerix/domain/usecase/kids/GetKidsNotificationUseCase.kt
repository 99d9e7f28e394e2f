package br.com.velrerix.domain.usecase.kids

import br.com.velrerix.domain.model.kids.KidsNotification
import kotlinx.coroutines.flow.Flow
import paging.PagedList
import app.live.repository.KidsRepository

class GetKidsNotificationUseCase(private val repository: KidsRepository) {
  // One page of the guardian's kids notifications, as the server lists them.
  operator fun invoke(page: Int, pageSize: Int): Flow<PagedList<KidsNotification>?> =
    repository.getKidsNotifications(page, pageSize)
}
