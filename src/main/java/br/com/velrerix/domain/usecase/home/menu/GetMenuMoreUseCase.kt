/*
 * Builds the side menu as a flow that re-emits whenever the config flow emits, adding flag-gated
 * entries to each emission. The upstream config collection and each repository call inside map run
 * on the IO dispatcher.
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

class GetMenuMoreUseCase(
    private val menuRepository: HomeMenuRepository,
    private val featureFlagRepository: ConfigRepository,
) {
    suspend operator fun invoke(): Flow<Menu> =
        featureFlagRepository
            .getConfig()
            .map { featureFlags ->
                val menu = menuRepository.getSideMenu()
                // A mutable copy lets entries be inserted at fixed positions; menu.items itself is
                // left unchanged.
                val items = menu.items.toMutableList()

                if (featureFlags.isEnabled(FeatureFlagKey.JOURNEY)) {
                    items.add(0, menuRepository.getTopMenuItems())
                }

                if (featureFlags.isEnabled(FeatureFlagKey.KIDS)) {
                    // With JOURNEY on, this entry lands second, after the journey one; with it
                    // off, it follows the first side-menu item, so an empty side menu makes add(1)
                    // throw.
                    items.add(1, menuRepository.getBottomMenuItems())
                }

                menu.copy(items = items)
            }.flowOn(Dispatchers.IO)
}
