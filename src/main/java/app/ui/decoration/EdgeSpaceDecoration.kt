package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] before the first item and after the last one: above and below them when
 * [vertical], else to their left and right.
 */
class EdgeSpaceDecoration(private val space: Int, private val vertical: Boolean = true) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        if (position == 0) if (vertical) outRect.top += space else outRect.left += space
        if (position == last) if (vertical) outRect.bottom += space else outRect.right += space
    }
}
