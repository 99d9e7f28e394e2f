package br.com.velrerix.presentation.kids.screens.check_in

import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.ColorsKt
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

// Builds the button colors from a theme color chosen by the flag.
internal object CheckInSectionButtonsColors : (Boolean, Composer, Int) -> ButtonColors {
    override fun invoke(
        selected: Boolean,
        `$composer`: Composer,
        `$changed`: Int
    ): ButtonColors {
        `$composer`.x(1923212539)
        // ComposerKt.Z and ComposerKt.Y are called under the same check, so they run as a pair or
        // not at all.
        if (ComposerKt.O()) {
            ComposerKt.Z(
                1923212539,
                `$changed`,
                -1,
                "br.com.velrerix.presentation.kids.screens.check_in.CheckInSectionButtons.<anonymous> (KidsCheckInMainScreen.kt:150)"
            )
        }
        // The flag only picks between two theme colors; everything else about the colors is the
        // same either way.
        val contentColor = if (selected) {
            `$composer`.x(387849258)
            val color = MaterialTheme.a.a(`$composer`, MaterialTheme.b).l()
            `$composer`.N()
            color
        } else {
            `$composer`.x(387849314)
            val color = MaterialTheme.a.a(`$composer`, MaterialTheme.b).n()
            `$composer`.N()
            color
        }
        // The chosen color is passed in directly and is also passed to ColorsKt.b for the second
        // argument, so both values follow the flag.
        val colors = ButtonDefaults.a.a(
            contentColor,
            ColorsKt.b(contentColor, `$composer`, 0),
            0L,
            0L,
            `$composer`,
            ButtonDefaults.l shl 12,
            12
        )
        if (ComposerKt.O()) {
            ComposerKt.Y()
        }
        `$composer`.N()
        return colors
    }
}
