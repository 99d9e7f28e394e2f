package paging

import androidx.compose.foundation.lazy.LazyListState

/** True when the last item of the list is on screen (an empty list counts as the end). */
val LazyListState.isScrolledToEnd: Boolean
    get() = layoutInfo.visibleItemsInfo.lastOrNull()?.let { it.index >= layoutInfo.totalItemsCount - 1 } ?: true
