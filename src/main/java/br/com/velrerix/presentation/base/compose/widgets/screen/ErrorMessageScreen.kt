/*
 * Shows an error state as a padded column: a caller-supplied icon, a title in the h6 style, and an
 * optional body text below it.
 */
package br.com.velrerix.presentation.base.compose.widgets.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R

@Composable
fun ErrorMessageScreen(
    modifier: Modifier = Modifier,
    icon: @Composable () -> Unit,
    title: String,
    text: String? = null,
) {
    Column(
        modifier = modifier.padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The icon slot is composed first, so whatever the caller draws sits above the title.
        icon()

        Text(
            modifier = Modifier.padding(top = 16.dp),
            text = title,
            color = MaterialTheme.colors.onSurface,
            style = MaterialTheme.typography.h6
        )

        // A null text omits the body entirely, including its 24dp top spacing.
        text?.let {
            Text(
                modifier = Modifier.padding(top = 24.dp),
                text = text,
                color = colorResource(id = R.color.on_surface_variant),
                style = MaterialTheme.typography.body1
            )
        }
    }
}
