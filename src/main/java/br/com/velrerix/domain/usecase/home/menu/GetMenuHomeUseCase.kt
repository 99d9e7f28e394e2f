/*
 * Emits the profile menu once per collection, reading it on Dispatchers.IO. It fills the same
 * MenuMoreProvider role as the drawer menu use case.
 */
package br.com.velrerix.domain.usecase.home.menu

import br.com.velrerix.domain.model.home.menu.Menu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.live.repository.HomeMenuRepository

class GetMenuHomeUseCase(
    private val menuRepository: HomeMenuRepository,
) : MenuMoreProvider {
    override suspend operator fun invoke(): Flow<Menu> = flow {
        emit(menuRepository.getProfileMenu())
    }.flowOn(Dispatchers.IO)
}
