package app.ui.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Space around the small-group tags: [horizontal] between them, [vertical] above and below, [edge] at the ends. */
class SmallGroupSpacingDecoration(private val horizontal: Int, private val vertical: Int, private val edge: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        outRect.left = if (position == 0) edge else horizontal / 2
        outRect.right = if (position == (parent.adapter?.itemCount ?: 0) - 1) edge else horizontal / 2
        outRect.top = vertical
        outRect.bottom = vertical
    }
}
