/*
 * Suspends while the pager jumps to page index 1, the second page, using the non-animated scroll.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

@OptIn(ExperimentalPagerApi::class)
internal suspend fun scrollPagerToSecond(pagerState: PagerState) {
    pagerState.scrollToPage(1)
}
