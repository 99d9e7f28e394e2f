/*
 * Turns the suspend scroll to the first page into a plain click callback by launching it in the
 * given scope. Invoke returns at once, before the scroll finishes.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
internal class ScrollPagerToStartAction(
    private val scope: CoroutineScope,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        scope.launch {
            scrollPagerToStart(pagerState)
        }
    }
}
