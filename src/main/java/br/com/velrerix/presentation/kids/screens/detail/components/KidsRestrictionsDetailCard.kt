/*
 * Shows a titled CustomCard holding a block of text, or emits nothing when the text is null or
 * empty.
 */
package br.com.velrerix.presentation.kids.screens.detail.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.presentation.kids.screens.detail.widget.CustomCard

@Composable
fun KidsRestrictionsDetailCard(
    modifier: Modifier = Modifier,
    title: String,
    content: String?
) {
    // The 8dp spacer sits inside the check, so a missing section leaves no gap: for null or ""
    // nothing is emitted, and for "Lactose" the spacer and card are emitted.
    if (content != null && content.isEmpty().not()) {
        Spacer(modifier = Modifier.height(8.dp))

        CustomCard(
            title = title,
            content = {
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = content,
                    fontSize = 18.sp
                )
            }
        )
    }
}
