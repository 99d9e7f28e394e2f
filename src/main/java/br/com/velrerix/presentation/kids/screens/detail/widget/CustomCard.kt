/*
 * Builds a reusable card: a shaped surface holding a header row, a divider, and then
 * caller-supplied content. The header puts a primary-color marker and a bold title at the start
 * and the optional icon at the far end. The caller's modifier is applied only to the outer column,
 * not to the surface itself.
 */
package br.com.velrerix.presentation.kids.screens.detail.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.presentation.base.compose.widgets.custom_divider.CustomDivider

@Composable
fun CustomCard(
    modifier: Modifier = Modifier,
    title: String,
    content: @Composable () -> Unit,
    icon: @Composable (() -> Unit)? = null
) {
    // The outer Column carries the caller's modifier, so any sizing or spacing a caller passes
    // wraps the whole surface.
    Column(modifier = modifier) {
        Surface(modifier = Modifier.fillMaxWidth(), shape = MaterialTheme.shapes.medium) {
            // The 16dp padding applies to the header, the divider and the content alike.
            Column(modifier = Modifier.padding(16.dp)) {
                // SpaceBetween pushes the title group to the start and the icon to the end. With
                // no icon, the title group still sits at the start.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Row {
                        // An 8 by 24 dp box clipped to CircleShape gives a rounded vertical bar in
                        // the primary color.
                        Box(
                            modifier = Modifier
                                .width(8.dp)
                                .height(24.dp)
                                .clip(CircleShape)
                                .background(color = MaterialTheme.colors.primary)
                        )

                        Text(
                            modifier = Modifier.padding(start = 12.dp),
                            text = title,
                            fontWeight = FontWeight.Bold,
                            fontSize = 18.sp
                        )
                    }

                    // When icon is null, nothing is emitted here.
                    icon?.invoke()
                }

                CustomDivider(modifier = Modifier.padding(vertical = 8.dp))

                // Content is placed directly in the padded column, so several children stack
                // vertically.
                content()
            }
        }
    }
}
