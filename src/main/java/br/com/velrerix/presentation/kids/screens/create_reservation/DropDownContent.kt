package br.com.velrerix.presentation.kids.screens.create_reservation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_drop_down.OutlinedDropDown
import j0.h_2
import r.a_2
import s.e_2

internal class DropDownContent(
    private val selectedDate: MutableState<String>,
    private val dropDownDates: List<String>,
    private val viewModel: CreateKidsReservationViewModel,
) : (Composer, Int) -> Unit
{
    override operator fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Runs the body unless the change bits report no changed input and the composer allows
        // skipping.
        if ((changed and 0xb) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                // Key 558900121 matches the composableLambda key that DropDownSurface wraps this
                // content with.
                traceEventStart(
                    558900121,
                    changed,
                    -1,
                    "br.com.velrerix.presentation.kids.screens.create_reservation.CreateKidsReservationMainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CreateKidsReservationMainScreen.kt:149)"
                )
            }

            // A new DateSelectHandler is built on each run, bound to the same date state and view
            // model.
            OutlinedDropDown(
                null,
                null,
                h_2.b(R.string.kids_select_reservation_date, composer, 0),
                dropDownDates,
                0.0f,
                0L,
                0L,
                selectedDate.value,
                DateSelectHandler(selectedDate, viewModel),
                false,
                false,
                e_2.a(a_2.a_3.a),
                e_2.a(a_2.a_3.a),
                composer,
                4096,
                0,
                1651
            )

            // Trace end is guarded like trace start so the two calls stay paired.
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
