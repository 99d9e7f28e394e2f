/*
 * Thin wrapper over Accompanist's SwipeRefresh: the caller owns the state, whose refreshing flag
 * drives the indicator, and onRefresh fires once the pull passes the trigger distance.
 */
package br.com.velrerix.presentation.base.compose.widgets.swipe_refresh

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.SwipeRefreshState

/**
 * Pull to refresh in the app's colours.
 */
@Composable
fun CustomSwipeRefresh(
    state: SwipeRefreshState,
    onRefresh: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The indicator slot is replaced only to tint it with the primary colour; the trigger distance
    // passes through unchanged.
    SwipeRefresh(
        state = state,
        onRefresh = onRefresh,
        indicator = { indicatorState, trigger ->
            SwipeRefreshIndicator(state = indicatorState, refreshTriggerDistance = trigger, contentColor = MaterialTheme.colors.primary)
        },
        content = content,
    )
}
