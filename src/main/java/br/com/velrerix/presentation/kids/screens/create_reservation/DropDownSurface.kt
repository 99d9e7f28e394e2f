package br.com.velrerix.presentation.kids.screens.create_reservation

import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material.SurfaceKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import q0.h_2

/**
 * Wraps the date drop-down in a surface and passes all three values straight through to
 * DropDownContent.
 */
internal class DropDownSurface(
    private val selectedDate: MutableState<String>,
    private val dropDownDates: List<String>,
    private val viewModel: CreateKidsReservationViewModel,
) : (Composer, Int) -> Unit
{
    override operator fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Skips the surface when no input changed and the composer can skip, leaving the previous
        // content in place.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -566417571,
                    changed,
                    -1,
                    "br.com.velrerix.presentation.kids.screens.create_reservation.CreateKidsReservationMainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CreateKidsReservationMainScreen.kt:144)"
                )
            }

            // The content lambda uses key 558900121, the same key DropDownContent traces with, so
            // change both together.
            SurfaceKt.b(
                PaddingKt.i(SizeKt.n(Modifier, 0.0f, 1, null), h_2.f(16)),
                null,
                0L,
                0L,
                null,
                0.0f,
                composableLambda(composer, 558900121, true, DropDownContent(selectedDate, dropDownDates, viewModel)),
                composer,
                1572870,
                62
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
