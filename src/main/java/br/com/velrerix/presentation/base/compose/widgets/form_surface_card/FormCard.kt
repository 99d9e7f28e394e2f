/*
 * Wraps a form's content in a Material Card stretched to the parent's width, with medium corners,
 * the theme surface colour and a 2 dp shadow.
 */
package br.com.velrerix.presentation.base.compose.widgets.form_surface_card

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Full-width surface that groups a form's fields.
 */
@Composable
fun FormCard(content: @Composable () -> Unit) {
    // The card adds no inner padding, so the content must pad itself.
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = MaterialTheme.shapes.medium,
        backgroundColor = MaterialTheme.colors.surface,
        elevation = 2.dp,
        content = content,
    )
}
