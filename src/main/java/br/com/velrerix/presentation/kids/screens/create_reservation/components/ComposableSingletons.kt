/*
 * Holds three content lambdas for a classroom dropdown's default item and two classroom notice
 * cards. Each lambda is created once through b_2.c and kept in a val of its own object. Every body
 * follows the same order: a test on the changed mask that can divert to composer.G(), an optional
 * ComposerKt.Z/Y pair, and a container node (a box first, then two rows) set up from a modifier, a
 * measure policy and three values read through composer.n. The children come last: one text, a
 * side bar plus text, or an icon plus text.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation.components

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.e0_2
import androidx.compose.foundation.layout.s_2
import androidx.compose.material.IconKt
import androidx.compose.material.TextKt
import androidx.compose.material.r0_2
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.g_2
import androidx.compose.runtime.internal.b_2
import androidx.compose.runtime.y0_2
import androidx.compose.ui.f_2
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.CompositionLocalsKt
import br.com.velrerix.comevangmissaocristo.R
import q0.h_2
import s.k_2

/**
 * The val below is built once, when this object is first initialized, and reused afterwards. The
 * key -843576702 given to b_2.c is repeated in the ComposerKt.Z call, so the two must change
 * together.
 */
object `ComposableSingletons$CheckDropDownSelectorKt` {
    // Default dropdown item: a 64dp tall box with the centered label
    val defaultItemContent: (e0_2, g_2, Int) -> Unit = b_2.c(-843576702, false, { _: e0_2, composer: g_2, changed: Int ->
        if ((changed and 0x51) == 16 && composer.j()) {
            // The body is bypassed only when changed and 0x51 is exactly 16 and composer.j() is
            // true. For example, changed = 0x10 gives 16 and may skip, while changed = 0x11 gives
            // 17 and always runs the body.
            composer.G()
        } else {
            // ComposerKt.Z runs only when ComposerKt.O() is true, and the closing ComposerKt.Y
            // sits under the same test, so the two stay matched.
            if (ComposerKt.O()) {
                ComposerKt.Z(
                    -843576702,
                    changed,
                    -1,
                    "br.com.velrerix.presentation.kids.screens.create_reservation.components.ComposableSingletons\$CheckDropDownSelectorKt.lambda-1.<anonymous> (CheckDropDownSelector.kt:95)",
                )
            }
            val modifierCompanion = f_2.r
            // The value 64 passes through h_2.f before SizeKt.o applies it to the bare modifier.
            // textModifier below starts again from modifierCompanion, not from boxModifier.
            val boxModifier = SizeKt.o(modifierCompanion, h_2.f(64f))
            // The body opens with x, x, D, E, d, x, x and closes with N, N, r, N, N, so the calls
            // nest like brackets. The children sit between the last x and the first N.
            composer.x(733328855)
            val alignmentCompanion = androidx.compose.ui.b_2.a
            // BoxKt.h receives alignmentCompanion.n(), while the text child later uses
            // alignmentCompanion.e() through BoxScopeInstance.a.d.
            val measurePolicy = BoxKt.h(alignmentCompanion.n(), false, composer, 0)
            composer.x(-1323940314)
            // These three values are read before the node is created or reused. The Updater.c
            // calls then write them, each with a different nodeCompanion member.
            val density = composer.n(CompositionLocalsKt.e())
            val layoutDirection = composer.n(CompositionLocalsKt.j())
            val viewConfiguration = composer.n(CompositionLocalsKt.n())
            val nodeCompanion = ComposeUiNode.t
            val factory = nodeCompanion.a()
            val materialized = LayoutKt.b(boxModifier)
            if (composer.k() !is androidx.compose.runtime.e_2) {
                androidx.compose.runtime.f_2.c()
            }
            composer.D()
            // composer.g() picks the path: when it is true, the factory from nodeCompanion.a()
            // goes to composer.C; otherwise composer.p() runs and the factory is left unused.
            if (composer.g()) composer.C(factory) else composer.p()
            composer.E()
            val updater = Updater.a(composer)
            // Updater.c runs four times in a fixed order: the measure policy first, then the three
            // values read above.
            Updater.c(updater, measurePolicy, nodeCompanion.d())
            Updater.c(updater, density, nodeCompanion.b())
            Updater.c(updater, layoutDirection, nodeCompanion.c())
            Updater.c(updater, viewConfiguration, nodeCompanion.f())
            composer.d()
            // materialized comes from LayoutKt.b(boxModifier). It is invoked after composer.d()
            // and before any child, with a value wrapped by y0_2.b and then y0_2.a.
            materialized.invoke(y0_2.a(y0_2.b(composer)), composer, 0)
            composer.x(2058660585)
            composer.x(-2137368960)
            val textModifier = BoxScopeInstance.a.d(modifierCompanion, alignmentCompanion.e())
            // Unlike the other two texts in this file, this call passes a style from
            // r0_2.a.c(...).k() instead of null. Its last integer is 32764, not 65532 or 65534.
            TextKt.c(
                j0.h_2.b(R.string.kids_select_classroom_default_item_label, composer, 0),
                textModifier,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                r0_2.a.c(composer, r0_2.b).k(),
                composer,
                0,
                0,
                32764,
            )
            composer.N()
            composer.N()
            composer.r()
            composer.N()
            composer.N()
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }) as (e0_2, g_2, Int) -> Unit
}

/**
 * This has the same pattern as the dropdown item, with a Row container and no leading lambda
 * parameter. The key 2031681843 appears in both b_2.c and ComposerKt.Z.
 */
object `ComposableSingletons$NoClassroomConnectedToKidCardKt` {
    // Row with a colored side bar followed by the "no classroom connected" message
    val noClassroomConnectedContent: (g_2, Int) -> Unit = b_2.c(2031681843, false, { composer: g_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.j()) {
            // Here the mask is 0xb and the skip value is 2. With changed = 2 the body may be
            // skipped, while changed = 3 gives 3 and the body always runs.
            composer.G()
        } else {
            if (ComposerKt.O()) {
                ComposerKt.Z(
                    2031681843,
                    changed,
                    -1,
                    "br.com.velrerix.presentation.kids.screens.create_reservation.components.ComposableSingletons\$NoClassroomConnectedToKidCardKt.lambda-1.<anonymous> (NoClassroomConnectedToKidCard.kt:21)",
                )
            }
            val modifierCompanion = f_2.r
            // SizeKt.n is applied to the bare modifier with 0.0f, 1 and null. The result then goes
            // with IntrinsicSize.Min into s_2.a.
            val rowModifier = s_2.a(SizeKt.n(modifierCompanion, 0.0f, 1, null), IntrinsicSize.Min)
            val horizontalArrangement = Arrangement.a.e()
            val verticalAlignment = androidx.compose.ui.b_2.a.i()
            composer.x(693286680)
            // RowKt.a gets 54 as its last argument, the same value the row in the next object
            // passes.
            val measurePolicy = RowKt.a(horizontalArrangement, verticalAlignment, composer, 54)
            composer.x(-1323940314)
            val density = composer.n(CompositionLocalsKt.e())
            val layoutDirection = composer.n(CompositionLocalsKt.j())
            val viewConfiguration = composer.n(CompositionLocalsKt.n())
            val nodeCompanion = ComposeUiNode.t
            val factory = nodeCompanion.a()
            val materialized = LayoutKt.b(rowModifier)
            if (composer.k() !is androidx.compose.runtime.e_2) {
                androidx.compose.runtime.f_2.c()
            }
            composer.D()
            if (composer.g()) composer.C(factory) else composer.p()
            composer.E()
            val updater = Updater.a(composer)
            Updater.c(updater, measurePolicy, nodeCompanion.d())
            Updater.c(updater, density, nodeCompanion.b())
            Updater.c(updater, layoutDirection, nodeCompanion.c())
            Updater.c(updater, viewConfiguration, nodeCompanion.f())
            composer.d()
            materialized.invoke(y0_2.a(y0_2.b(composer)), composer, 0)
            composer.x(2058660585)
            composer.x(-678309503)
            val rowScope = RowScopeInstance.a
            // spacing (8 before h_2.f) feeds both the side bar's SizeKt.C and the text's
            // PaddingKt.i, so changing it moves both together.
            val spacing = 8f
            // No content lambda is passed to this box. Its modifier chains SizeKt.C, SizeKt.j and
            // BackgroundKt.b, with the color taken from r0_2.a.a(...).e().
            BoxKt.a(
                BackgroundKt.b(
                    SizeKt.j(SizeKt.C(modifierCompanion, h_2.f(spacing)), 0.0f, 1, null),
                    r0_2.a.a(composer, r0_2.b).e(),
                    null,
                    2,
                    null,
                ),
                composer,
                0,
            )
            // The 48 passed after composer differs from the 0 used by the other two texts. The
            // style argument is null here.
            TextKt.c(
                j0.h_2.b(R.string.kids_check_no_classroom_connected_message, composer, 0),
                PaddingKt.i(modifierCompanion, h_2.f(spacing)),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                48,
                0,
                65532,
            )
            composer.N()
            composer.N()
            composer.r()
            composer.N()
            composer.N()
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }) as (g_2, Int) -> Unit
}

/**
 * This repeats the row pattern with key 19203379, and its children are an icon followed by a text.
 */
object `ComposableSingletons$NoClassroomsAvailableCardKt` {
    // Row with an icon followed by the "no classroom for age" message
    val noClassroomsAvailableContent: (g_2, Int) -> Unit = b_2.c(19203379, false, { composer: g_2, changed: Int ->
        if ((changed and 0xb) == 2 && composer.j()) {
            composer.G()
        } else {
            if (ComposerKt.O()) {
                ComposerKt.Z(
                    19203379,
                    changed,
                    -1,
                    "br.com.velrerix.presentation.kids.screens.create_reservation.components.ComposableSingletons\$NoClassroomsAvailableCardKt.lambda-1.<anonymous> (NoClassroomsAvailableCard.kt:23)",
                )
            }
            val modifierCompanion = f_2.r
            val spacing = 8f
            val verticalPadding = h_2.f(spacing)
            // Both PaddingKt.j arguments derive from spacing, one through verticalPadding and one
            // directly, so as written they always match.
            val rowModifier = PaddingKt.j(modifierCompanion, h_2.f(spacing), verticalPadding)
            // The arrangement comes from Arrangement.a.b(), not from the e() used by the previous
            // row.
            val horizontalArrangement = Arrangement.a.b()
            val verticalAlignment = androidx.compose.ui.b_2.a.i()
            composer.x(693286680)
            val measurePolicy = RowKt.a(horizontalArrangement, verticalAlignment, composer, 54)
            composer.x(-1323940314)
            val density = composer.n(CompositionLocalsKt.e())
            val layoutDirection = composer.n(CompositionLocalsKt.j())
            val viewConfiguration = composer.n(CompositionLocalsKt.n())
            val nodeCompanion = ComposeUiNode.t
            val factory = nodeCompanion.a()
            val materialized = LayoutKt.b(rowModifier)
            if (composer.k() !is androidx.compose.runtime.e_2) {
                androidx.compose.runtime.f_2.c()
            }
            composer.D()
            if (composer.g()) composer.C(factory) else composer.p()
            composer.E()
            val updater = Updater.a(composer)
            Updater.c(updater, measurePolicy, nodeCompanion.d())
            Updater.c(updater, density, nodeCompanion.b())
            Updater.c(updater, layoutDirection, nodeCompanion.c())
            Updater.c(updater, viewConfiguration, nodeCompanion.f())
            composer.d()
            materialized.invoke(y0_2.a(y0_2.b(composer)), composer, 0)
            composer.x(2058660585)
            composer.x(-678309503)
            val rowScope = RowScopeInstance.a
            // The icon's second argument is null. Its PaddingKt.m call passes 4 and 12 with 0.0f
            // in two slots, followed by 10 and null. Its tint comes from r0_2.a.a(...).j(), not
            // from the side bar's e().
            IconKt.b(
                k_2.a(r.a_2.a_3.a),
                null,
                PaddingKt.m(
                    modifierCompanion,
                    h_2.f(4f),
                    0.0f,
                    h_2.f(12f),
                    0.0f,
                    10,
                    null,
                ),
                r0_2.a.a(composer, r0_2.b).j(),
                composer,
                432,
                0,
            )
            // This text passes null as its modifier, so the gap between icon and text comes only
            // from the icon's padding.
            TextKt.c(
                j0.h_2.b(R.string.kids_no_classroom_for_age, composer, 0),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                null,
                0L,
                0,
                false,
                0,
                null,
                null,
                composer,
                0,
                0,
                65534,
            )
            // These closing calls mirror the same nesting as in the first lambda.
            composer.N()
            composer.N()
            composer.r()
            composer.N()
            composer.N()
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }) as (g_2, Int) -> Unit
}
