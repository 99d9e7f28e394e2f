package br.com.velrerix.data.network.model.home.menu

import br.com.velrerix.domain.model.home.menu.Menu

/** The menus of raw/menu.json, one per place that shows a menu. */
data class MenusResponse(
    val profile: MenuResponse?,
    val home: MenuResponse?,
    val more: MenuResponse?,
    val drawer: MenuResponse?,
)

data class MenuResponse(
    val type: Menu.Type,
    val items: List<MenuItemResponse>,
)

/** [id] is the action's name; [titleRef] and [icon] name a string and a drawable resource. */
data class MenuItemResponse(
    val id: String,
    val titleRef: String,
    val icon: String,
    val alternativeArrowIcon: String? = null,
    val args: List<MenuItemArgResponse>? = null,
)

data class MenuItemArgResponse(
    val type: String,
    val value: String,
)
