/*
 * Builds a domain Menu from a menu response: the type is copied as is, and each item is converted
 * by the injected list mapper, which keeps the same list shape.
 */
package home.menu.mapper

import app.menu.action.MenuItem
import br.com.velrerix.data.network.model.home.menu.MenuItemResponse
import br.com.velrerix.data.network.model.home.menu.MenuResponse
import br.com.velrerix.domain.model.home.menu.Menu
import mapper.ListMapper
import mapper.Mapper

class MenuMapper(
    private val menuItemResponseToEntityListMapper: ListMapper<MenuItemResponse, MenuItem>,
) : Mapper<MenuResponse, Menu> {
    override fun map(input: MenuResponse): Menu =
        Menu(
            type = input.type,
            items = menuItemResponseToEntityListMapper.map(input.items),
        )
}
