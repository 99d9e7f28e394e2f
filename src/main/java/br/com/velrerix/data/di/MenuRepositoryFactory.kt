/*
 * Provides MenuRepositoryImpl to Koin, which reads menus through a MenuResourceSource over the
 * application's resources rather than through a network service.
 */
package br.com.velrerix.data.di

import br.com.velrerix.data.repository.MenuRepositoryImpl
import home.menu.mapper.MenuItemArgMapper
import home.menu.mapper.MenuItemMapper
import home.menu.mapper.MenuMapper
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
import app.menu.MenuResourceSource

object MenuRepositoryFactory {

    /**
     * Needs Koin started with an Android context, because androidApplication() is called here. Two
     * MenuItemMapper instances get identical arguments. One is nested via ListMapper inside
     * MenuMapper for whole menus, and the other is passed on its own, so changing the argument
     * mapper or the context means editing both.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val resourceSource = MenuResourceSource(scope.androidApplication().resources)

        val menuListMapper = MenuMapper(
            menuItemResponseToEntityListMapper = ListMapper(
                MenuItemMapper(
                    menuItemArgResponseToEntityMapper = ListMapper(MenuItemArgMapper()),
                    context = scope.androidApplication()
                )
            )
        )

        val menuItemMapper = MenuItemMapper(
            menuItemArgResponseToEntityMapper = ListMapper(MenuItemArgMapper()),
            context = scope.androidApplication()
        )

        MenuRepositoryImpl(
            localDataSource = resourceSource,
            menuResponseToEntityMapper = menuListMapper,
            menuItemResponseToEntityMapper = menuItemMapper
        )
    }
}
