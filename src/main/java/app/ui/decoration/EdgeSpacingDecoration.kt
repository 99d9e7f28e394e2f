package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class EdgeSpacingDecoration(val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        val currentPosition = parent.getChildLayoutPosition(view)
        // Null when no adapter is set; the == true check below then adds no bottom spacing.
        val isLast = parent.adapter?.let { itemCount ->
            currentPosition == itemCount.itemCount - 1
        }

        // Provide spacing to the Recycler View's layout
        outRect.top = spacing
        outRect.left = spacing
        outRect.right = spacing

        // If this is the last item, then provide the spacing at the bottom
        if (isLast == true) {
            // Only the last item gets a bottom offset; between items, the next item's top supplies
            // the gap.
            outRect.bottom = spacing
        }
    }

}
