/*
 * Loads the home menu and returns it with its items passed through the nomenclature processor,
 * keeping every other menu field through copy.
 */
package br.com.velrerix.domain.usecase.home.menu

import br.com.velrerix.domain.model.home.menu.Menu
import app.live.repository.HomeMenuRepository

class GetMenuProfileUseCase(
    private val menuRepository: HomeMenuRepository,
    private val menuItemNomenclatureProcessor: MenuItemNomenclatureProcessor,
) {
    suspend operator fun invoke(): Menu {
        val menu = menuRepository.getHomeMenu()
        val items = menuItemNomenclatureProcessor.process(menu.items)
        return menu.copy(items = items)
    }
}
