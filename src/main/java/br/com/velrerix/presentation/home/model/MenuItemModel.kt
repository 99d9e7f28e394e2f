package br.com.velrerix.presentation.home.model

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.menu.action.MenuItem
import app.menu.action.isLives

/**
 * One menu entry as the menu rows bind it; a tap hands the entry to the handler set by
 * [setOnItemClick].
 */
class MenuItemModel(
    val entity: MenuItem,
    private val context: Context
) {
    private var onItemClick: (MenuItem) -> Unit = {}

    val title: String
        get() = entity.title

    val image: Drawable?
        get() = if (entity.image == 0) null else ContextCompat.getDrawable(context, entity.image)

    val isLive: Boolean
        get() = entity.isLives()

    fun setOnItemClick(handler: (MenuItem) -> Unit) {
        onItemClick = handler
    }

    fun onClick() = onItemClick(entity)
}
