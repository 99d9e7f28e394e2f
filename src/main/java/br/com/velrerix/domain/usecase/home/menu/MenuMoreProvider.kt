/*
 * A suspend callable returning a flow of menus, the same shape as GetMenuMoreUseCase.invoke.
 */
package br.com.velrerix.domain.usecase.home.menu

import br.com.velrerix.domain.model.home.menu.Menu
import kotlinx.coroutines.flow.Flow

interface MenuMoreProvider {
    suspend operator fun invoke(): Flow<Menu>
}
