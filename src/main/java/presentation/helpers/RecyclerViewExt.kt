/*
 * Scroll-listener extension that signals when a RecyclerView has settled at its bottom.
 */
package presentation.helpers

import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.addOnBottomReachedListener(onBottomReached: () -> Unit) {
    this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(
            recyclerView: RecyclerView,
            newState: Int,
        ) {
            super.onScrollStateChanged(recyclerView, newState)

            // Direction 1 is downward; testing only on idle fires once per settled scroll, not on
            // every scroll step.
            if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                onBottomReached()
            }
        }
    })
}
