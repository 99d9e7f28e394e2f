/*
 * Builds the drawer menu again each time the config flow emits. It reads the tab menu, inserts
 * extra items for enabled feature flags, and runs the list through the nomenclature processor.
 * flowOn moves the map and its repository calls to Dispatchers.IO.
 */
package br.com.velrerix.domain.usecase.home.menu

import br.com.velrerix.domain.model.featureflag.FeatureFlagKey
import br.com.velrerix.domain.model.home.menu.Menu
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import app.live.repository.ConfigRepository
import app.live.repository.HomeMenuRepository

class GetMenuDrawerUseCase(
    private val menuRepository: HomeMenuRepository,
    private val featureFlagRepository: ConfigRepository,
    private val menuItemNomenclatureProcessor: MenuItemNomenclatureProcessor,
) : MenuMoreProvider {
    override suspend operator fun invoke(): Flow<Menu> {
        return featureFlagRepository.getConfig().map { features ->
            val menu = menuRepository.getTabMenu()
            val newItems = menu.items.toMutableList()

            if (features.isEnabled(FeatureFlagKey.JOURNEY)) {
                newItems.add(0, menuRepository.getTopMenuItems())
            }

            if (features.isEnabled(FeatureFlagKey.KIDS)) {
                // With both flags on, this item lands right after the JOURNEY item. With only KIDS
                // on, it goes after the first tab item, which requires a non-empty list.
                newItems.add(1, menuRepository.getBottomMenuItems())
            }

            val processedItems = menuItemNomenclatureProcessor.process(newItems)
            menu.copy(items = processedItems)
        }.flowOn(Dispatchers.IO)
    }
}
