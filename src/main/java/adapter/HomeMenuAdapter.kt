/*
 * Fills the home grid: ArrayAdapter holds the items, and getView sets each cell's icon, title and
 * live dot from them. The enabled flag is read only while a cell is bound, so after changing it
 * the owner has to refresh the grid (for example with notifyDataSetChanged) before visible cells
 * show the new state.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import app.menu.action.MenuItem
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.home.menu.MenuActionType

/**
 * The starter home's grid menu: each item's icon and title. While [enabled] (a live transmission is
 * on), the lives item shows its live dot.
 */
class HomeMenuAdapter(
    context: Context,
    @LayoutRes private val resource: Int,
    items: List<MenuItem>,
) : ArrayAdapter<MenuItem>(context, resource, items) {
    var enabled = false

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // Reuses a recycled cell when one is offered. Every view is set again below, so no value
        // from an earlier item is left behind.
        val view = convertView ?: LayoutInflater.from(context).inflate(resource, parent, false)
        val item = getItem(position)!!
        view.findViewById<ImageView>(R.id.home_main_menu_icon)!!.setImageResource(item.image)
        view.findViewById<TextView>(R.id.home_main_menu_title)!!.text = item.title
        // GONE rather than INVISIBLE, so a hidden dot takes no space.
        view.findViewById<View>(R.id.home_main_menu_live)!!.visibility =
            if (enabled && item.action == MenuActionType.LIVES) View.VISIBLE else View.GONE
        return view
    }
}
