/*
 * Suspends while the pager jumps to page index 0, the first page, using the non-animated scroll.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
internal suspend fun scrollPagerToStart(pagerState: PagerState) {
    pagerState.scrollToPage(0)
}
