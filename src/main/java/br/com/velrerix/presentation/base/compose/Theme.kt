/*
 * Wraps Compose content in a MaterialTheme whose light colour set is read from the app's colour
 * resources, so screens read the palette through MaterialTheme.colors.
 */
package br.com.velrerix.presentation.base.compose

import androidx.compose.material.MaterialTheme
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import br.com.velrerix.comevangmissaocristo.R

/**
 * The app's Material theme for Compose screens, with the colours of the app palette.
 */
@Composable
fun Theme(content: @Composable () -> Unit) {
    // Only the listed roles come from resources; surface, onSurface and the variant roles keep the
    // lightColors defaults, and widgets such as LoadingDialog draw on those.
    MaterialTheme(
        colors = lightColors(
            primary = colorResource(R.color.primary),
            onPrimary = colorResource(R.color.on_primary),
            secondary = colorResource(R.color.secondary),
            onSecondary = colorResource(R.color.on_secondary),
            background = colorResource(R.color.background),
            onBackground = colorResource(R.color.on_background),
            error = colorResource(R.color.error),
            onError = colorResource(R.color.on_error),
        ),
        content = content,
    )
}
