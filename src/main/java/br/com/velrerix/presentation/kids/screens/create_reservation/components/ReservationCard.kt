/*
 * Builds one kid's reservation card from three stacked parts. First comes a row with an optional
 * check box slot, a round 32 dp profile photo and the kid's name. Next is a tinted band holding
 * the classroom tag, and last an optional cancel button slot. The caller supplies both slots as
 * composables, so the card keeps no state and handles no clicks itself.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.presentation.base.compose.widgets.custom_image_view.CustomProfileImageView

@Composable
fun ReservationCard(
    modifier: Modifier = Modifier,
    photo: String?,
    kidName: String?,
    cancelReservationButton: @Composable (() -> Unit)? = null,
    checkBox: @Composable (() -> Unit)? = null,
    classroomTag: String
) {
    Card(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // When checkBox is null nothing is drawn and the photo starts the row.
                checkBox?.invoke()

                CustomProfileImageView(image = photo, shape = CircleShape, size = 32.dp, hasBorder = false)

                // A null name shows a dash, so the row keeps its text and layout.
                Text(
                    text = kidName ?: "-",
                    color = MaterialTheme.colors.primaryVariant,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(start = 8.dp)
                )
            }
            // A light tint of the label's own colour: the theme's onBackground is the kids screens'
            // text colour (near-black), which hid the onSurface label.
            Card(
                backgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.08f)
            ) {
                // The full-width Box lets the tag centre across the whole band instead of hugging
                // its text.
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    // The explicit fontSize and fontWeight take precedence over those in the
                    // subtitle1 style passed with them.
                    Text(
                        text = classroomTag,
                        color = MaterialTheme.colors.onSurface,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.align(Alignment.Center).padding(vertical = 8.dp),
                        style = MaterialTheme.typography.subtitle1
                    )
                }
            }
            // Placed last in the column, the button sits below the tag with the same 8 dp gap;
            // null draws nothing.
            cancelReservationButton?.invoke()
        }
    }
}
