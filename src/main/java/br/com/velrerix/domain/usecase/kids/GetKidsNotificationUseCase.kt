package br.com.velrerix.domain.usecase.kids

import kidsmodel.KidNotification
import kidsmodel.KidsDefaults
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import paging.PageInfo
import paging.PagedList
import app.live.repository.KidsRepository

class GetKidsNotificationUseCase(private val repository: KidsRepository) {
  // Emits placeholder data after a short delay; the repository is not queried.
  operator fun invoke(page: Int, pageSize: Int): Flow<PagedList<KidNotification>?> = flow {
    // Every collector waits one second, then gets a single page and completion.
    delay(1000)
    // Page info is zeroed; only the list carries data.
    emit(PagedList(PageInfo(0,"",0,0), KidsDefaults.get()))
  }
}
