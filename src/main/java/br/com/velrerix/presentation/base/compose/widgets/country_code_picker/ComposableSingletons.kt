/*
 * Keeps two composable lambdas as single instances inside an object, so every caller shares the
 * same lambda rather than creating a new one on each recomposition.
 */
package br.com.velrerix.presentation.base.compose.widgets.country_code_picker

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_divider.CustomDivider

/** Shared composable lambdas used by the country code picker dialog. */
object ComposableSingletons {
    /**
     * contentDescription is null, so accessibility services treat the arrow as decorative; the
     * tint is read from the on_surface_variant color resource each time it composes.
     */
    val icon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Default.ArrowDropDown,
            contentDescription = null,
            tint = colorResource(R.color.on_surface_variant)
        )
    }

    /**
     * The LazyItemScope receiver lets this be passed straight in as a lazy list item's content; it
     * gives CustomDivider 8dp padding on every side and a 3dp thickness.
     */
    val dividerItem: @Composable LazyItemScope.() -> Unit = {
        CustomDivider(
            Modifier.padding(8.dp),
            thickness = 3.dp
        )
    }
}
