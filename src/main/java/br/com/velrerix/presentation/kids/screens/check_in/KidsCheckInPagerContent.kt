package br.com.velrerix.presentation.kids.screens.check_in

import androidx.compose.runtime.Composable

// Content of each page of the check-in pager.
@Composable
internal fun KidsCheckInPagerContent(viewModel: KidsCheckInViewModel, page: Int) {
    // Only pages 0 and 1 have content. Any other index renders nothing, so the pager
    // should not hold more than two pages.
    when (page) {
        0 -> KidsCheckInWithReservation(viewModel)
        1 -> KidsCheckInWithoutReservation(viewModel)
    }
}
