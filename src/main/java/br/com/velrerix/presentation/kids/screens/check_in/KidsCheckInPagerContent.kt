package br.com.velrerix.presentation.kids.screens.check_in

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerScope

// Content of each page of the check-in pager.
@ExperimentalPagerApi
internal class KidsCheckInPagerContent(
    private val viewModel: KidsCheckInViewModel
) : (PagerScope, Int, Composer, Int) -> Unit {

    override fun invoke(
        receiver: PagerScope,
        page: Int,
        `$composer`: Composer,
        `$changed`: Int
    ) {
        var `$dirty` = `$changed`
        // This runs only when $changed carries none of bits 0x70. It then sets 0x20 or 0x10
        // depending on page.
        if ((`$changed` and 0x70) == 0) {
            `$dirty` = `$dirty` or if (`$composer`.e(page)) 0x20 else 0x10
        }
        // 0x2D1 keeps bits 0x200, 0x80, 0x40, 0x10 and 0x1. The result equals 0x90 only when 0x80
        // and 0x10 are set and the others are clear, so after 0x20 was added here this branch is
        // not taken.
        if ((`$dirty` and 0x2D1) == 0x90 && `$composer`.j()) {
            `$composer`.G()
        } else {
            if (ComposerKt.O()) {
                ComposerKt.Z(
                    735809247,
                    `$changed`,
                    -1,
                    "br.com.velrerix.presentation.kids.screens.check_in.KidsCheckInMainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (KidsCheckInMainScreen.kt:75)"
                )
            }
            // Only pages 0 and 1 have content. Any other index renders nothing, so the pager
            // should not hold more than two pages.
            when (page) {
                0 -> {
                    `$composer`.x(-1278991896)
                    KidsCheckInFirstPage(viewModel, `$composer`, 0x8)
                    `$composer`.N()
                }

                1 -> {
                    `$composer`.x(-1278991817)
                    KidsCheckInSecondPage(viewModel, `$composer`, 0x8)
                    `$composer`.N()
                }

                else -> {
                    `$composer`.x(-1278991743)
                    `$composer`.N()
                }
            }
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }
}
