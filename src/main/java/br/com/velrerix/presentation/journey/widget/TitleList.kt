/*
 * Wraps content in one vertically scrolling Column, with an optional 20 sp bold title in the
 * theme's onSurface colour and 16 dp of padding.
 */
package br.com.velrerix.presentation.journey.widget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** A title (none when null) above [content], scrolling together. */
@Composable
fun TitleList(title: String?, content: @Composable () -> Unit) {
    // Because this Column scrolls vertically, content must not hold a vertically scrolling lazy
    // list; Compose rejects that for its unbounded height.
    Column(modifier = Modifier.verticalScroll(rememberScrollState())) {
        title?.let {
            Text(
                text = it,
                modifier = Modifier.padding(16.dp),
                color = MaterialTheme.colors.onSurface,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // Placed under the title in the same Column.
        content()
    }
}
