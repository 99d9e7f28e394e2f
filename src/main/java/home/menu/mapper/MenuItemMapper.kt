package home.menu.mapper

import android.content.Context
import app.menu.action.MenuArgument
import app.menu.action.MenuItem
import br.com.velrerix.data.network.model.home.menu.MenuItemArgResponse
import br.com.velrerix.data.network.model.home.menu.MenuItemResponse
import br.com.velrerix.domain.model.home.menu.MenuActionType
import java.util.Locale
import mapper.ListMapper
import mapper.Mapper
import resource.ResourceResolver

class MenuItemMapper(
    private val menuItemArgResponseToEntityMapper: ListMapper<MenuItemArgResponse, MenuArgument>,
    private val context: Context,
) : Mapper<MenuItemResponse, MenuItem> {
    /**
     * valueOf throws IllegalArgumentException when the uppercased action matches no
     * MenuActionType, so an unknown action fails the whole item. Uppercasing uses Locale.ROOT, so
     * the result is the same in every device locale.
     */
    override fun map(input: MenuItemResponse): MenuItem =
        MenuItem(
            action = MenuActionType.valueOf(input.id.uppercase(Locale.ROOT)),
            title = context.getString(ResourceResolver.getStringResourceId(context, input.titleRef)),
            image = ResourceResolver.getDrawableResourceId(context, input.icon),
            alternativeArrowIcon = input.alternativeArrowIcon,
            args = menuItemArgResponseToEntityMapper.map(input.args),
        )
}
