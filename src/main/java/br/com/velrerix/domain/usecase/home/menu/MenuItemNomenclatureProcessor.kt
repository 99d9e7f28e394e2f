/*
 * Gives every menu item that isCells reports a title from the nomenclature value for the cell
 * option, leaving other items and the order unchanged.
 */
package br.com.velrerix.domain.usecase.home.menu

import br.com.velrerix.domain.usecase.nomenclature.GetNomenclatureValueUseCase
import app.menu.action.MenuItem
import app.menu.action.isCells
import app.nomenclature.CellNomenclatureHolder

class MenuItemNomenclatureProcessor(
    private val getNomenclatureValueUseCase: GetNomenclatureValueUseCase,
) {
    suspend fun process(list: List<MenuItem>): List<MenuItem> {
        // Writes go into this copy at the same index that forEachIndexed reads from the original
        // list.
        val items = list.toMutableList()

        list.forEachIndexed { index, item ->
            if (item.isCells()) {
                // The value is fetched again for each matching item.
                val cellOption = getNomenclatureValueUseCase(CellNomenclatureHolder.cellOption)
                items[index] = item.copy(title = cellOption)
            }
        }

        return items
    }
}
