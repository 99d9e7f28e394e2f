package home.menu.mapper

import android.content.Context
import app.menu.action.MenuArgument
import app.menu.action.MenuItem2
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
) : Mapper<MenuItemResponse, MenuItem2> {
    /**
     * valueOf throws IllegalArgumentException when the uppercased action matches no
     * MenuActionType, so an unknown action fails the whole item. Uppercasing uses the device
     * default locale, so the result can differ between locales.
     */
    override fun map(input: MenuItemResponse): MenuItem2 =
        MenuItem2(
            type = MenuActionType.valueOf(input.action.uppercase(Locale.getDefault())),
            title = context.getString(ResourceResolver.getStringResourceId(context, input.title)),
            image = ResourceResolver.getDrawableResourceId(context, input.image),
            alternativeArrowIcon = input.alternativeArrowIcon,
            arguments = menuItemArgResponseToEntityMapper.map(input.args),
        )
}
