/*
 * Converts a menu argument response into a MenuArgument by copying its type and value unchanged.
 */
package home.menu.mapper

import app.menu.action.MenuArgument
import br.com.velrerix.data.network.model.home.menu.MenuItemArgResponse
import mapper.Mapper

class MenuItemArgMapper : Mapper<MenuItemArgResponse, MenuArgument> {
    override fun map(input: MenuItemArgResponse): MenuArgument {
        return MenuArgument(type = input.type, value = input.value)
    }
}
