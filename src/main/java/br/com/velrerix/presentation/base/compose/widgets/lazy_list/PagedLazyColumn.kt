/*
 * Shows a vertically scrolling list that asks for more data when the user scrolls to its end. One
 * remembered list state drives both the end-of-list check, which runs during composition, and the
 * footer's scroll. The caller supplies the items through content and should set isLoading to true
 * once loadMore starts.
 */
package br.com.velrerix.presentation.base.compose.widgets.lazy_list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import paging.isScrolledToEnd

@Composable
fun PagedLazyColumn(
    modifier: Modifier = Modifier,
    isLoading: Boolean,
    loadMore: () -> Unit,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    contentPadding: PaddingValues = PaddingValues(16.dp),
    content: LazyListScope.() -> Unit
) {
    val state = rememberLazyListState()

    // Request the next page once the end of the list is reached and nothing is loading
    if (state.isScrolledToEnd.and(!isLoading)) {
        // This runs in the composition body, so it repeats on each recomposition until isLoading
        // turns true.
        loadMore()
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding,
        verticalArrangement = verticalArrangement,
    ) {
        content()

        // The footer item is always added, even when empty, so it is the last index: 20 content
        // items give 21 items in total, and the scroll targets index 20.
        item {
            if (isLoading) {
                // Keyed on Unit, this scrolls once each time the spinner enters composition.
                LaunchedEffect(Unit) {
                    state.animateScrollToItem(state.layoutInfo.totalItemsCount - 1)
                }

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(64.dp),
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colors.primary
                    )
                }
            }
        }
    }
}
