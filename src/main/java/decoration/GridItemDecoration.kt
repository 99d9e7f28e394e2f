package decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Insets each grid cell by half of [horizontal] and [vertical], so that neighbours stand a whole gap apart, and the grid's first row by [top]. */
class GridItemDecoration(private val horizontal: Int, private val vertical: Int, private val top: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontal / 2, vertical / 2, horizontal / 2, vertical / 2)
        if (parent.getChildAdapterPosition(view) < 2) outRect.top = top
    }
}
