/*
 * Fills the available space with a column that centres a primary-coloured spinner both ways and
 * puts an optional centred message below it.
 */
package br.com.velrerix.presentation.base.compose.widgets.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * Whole-screen spinner, with the message under it when one is given.
 */
@Composable
fun LoadingScreen(loadingMessage: String? = null) {
    // spacedBy with CenterVertically puts 16 dp between the items and also centres the whole group
    // vertically.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = MaterialTheme.colors.primary)
        // With a null message only the spinner is emitted, and it stays centred.
        loadingMessage?.let { Text(text = it, textAlign = TextAlign.Center, color = MaterialTheme.colors.onSurface) }
    }
}
