package br.com.velrerix.presentation.kids.screens.create_reservation.components

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.material.r0_2
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.g_2
import androidx.compose.runtime.y0_2
import androidx.compose.ui.b_2
import androidx.compose.ui.f_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Classroom
import q0.h_2

/**
 * Lays out a column holding the classroom label and the dropdown, with the dropdown's value and
 * callback passed straight through.
 */
fun ConnectClassComponent(
    selectedClassroom: String,
    onValueChange: (Classroom) -> Unit,
    classrooms: List<Classroom>?,
    composer: g_2?,
    changed: Int,
) {
    // composer must not be null, because the !! throws NullPointerException before anything is
    // drawn.
    val restartComposer = composer!!.i(-1785637070)
    if (ComposerKt.O()) {
        ComposerKt.Z(
            -1785637070,
            changed,
            -1,
            "br.com.velrerix.presentation.kids.screens.create_reservation.components.ConnectClassComponent (ConnectClassComponent.kt:14)",
        )
    }
    val modifierCompanion = f_2.r
    val theme = r0_2.a
    val themeStable = r0_2.b
    val backgroundModifier = BackgroundKt.a(
        modifierCompanion,
        theme.a(restartComposer, themeStable).n(),
        theme.b(restartComposer, themeStable).b(),
    )
    // 12 units are passed to three of the four padding arguments, and the remaining argument is 0.
    val padding = 12f
    val columnModifier = PaddingKt.m(
        backgroundModifier,
        h_2.f(padding),
        0.0f,
        h_2.f(padding),
        h_2.f(padding),
        2,
        null,
    )
    // The x(...) calls opened here and before the column content are closed by the N() and r()
    // calls after the selector, in reverse order.
    restartComposer.x(-483455358)
    val measurePolicy = ColumnKt.a(Arrangement.a.f(), b_2.a.k(), restartComposer, 0)
    restartComposer.x(-1323940314)
    val density = restartComposer.n(CompositionLocalsKt.e())
    val layoutDirection = restartComposer.n(CompositionLocalsKt.j())
    val viewConfiguration = restartComposer.n(CompositionLocalsKt.n())
    val nodeCompanion = ComposeUiNode.t
    val factory = nodeCompanion.a()
    val materialized = LayoutKt.b(columnModifier)
    // The column node is built only after the k() check.
    if (restartComposer.k() !is androidx.compose.runtime.e_2) {
        androidx.compose.runtime.f_2.c()
    }
    restartComposer.D()
    if (restartComposer.g()) restartComposer.C(factory) else restartComposer.p()
    restartComposer.E()
    val updater = Updater.a(restartComposer)
    Updater.c(updater, measurePolicy, nodeCompanion.d())
    Updater.c(updater, density, nodeCompanion.b())
    Updater.c(updater, layoutDirection, nodeCompanion.c())
    Updater.c(updater, viewConfiguration, nodeCompanion.f())
    restartComposer.d()
    materialized.invoke(y0_2.a(y0_2.b(restartComposer)), restartComposer, 0)
    restartComposer.x(2058660585)
    restartComposer.x(-1163856341)
    val columnScope = ColumnScopeInstance.a
    val labelText = j0.h_2.b(R.string.kids_check_classroom_label, restartComposer, 0)
    // Moves the changed flags of the first two parameters to the selector's value and callback slots
    val shiftedChanged = changed shl 18
    // The masks keep only the shifted bits. For example, 0xe shl 18 is 0x380000 and 0x70 shl 18 is
    // 0x1c00000, so the rest of changed is dropped.
    CheckDropDownSelector(
        null,
        null,
        labelText,
        0.0f,
        0L,
        0L,
        selectedClassroom,
        onValueChange,
        false,
        false,
        null,
        null,
        classrooms,
        restartComposer,
        (shiftedChanged and 0x380000) or (shiftedChanged and 0x1c00000),
        512,
        3899,
    )
    restartComposer.N()
    restartComposer.N()
    restartComposer.r()
    restartComposer.N()
    restartComposer.N()
    // Paired with the ComposerKt.Z() call at the top, under the same O() guard.
    if (ComposerKt.O()) {
        ComposerKt.Y()
    }
    // Re-runs this component with the same arguments when its scope is recomposed
    restartComposer.l()?.a { nextComposer: g_2?, _: Int ->
        ConnectClassComponent(selectedClassroom, onValueChange, classrooms, nextComposer, changed or 1)
    }
}
