package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [space] between neighbouring items: above each item but the first, or to its left when
 * [horizontal].
 */
class ItemSpaceDecoration(private val space: Int, private val horizontal: Boolean = false) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) <= 0) return
        if (horizontal) outRect.left = space else outRect.top = space
    }
}
