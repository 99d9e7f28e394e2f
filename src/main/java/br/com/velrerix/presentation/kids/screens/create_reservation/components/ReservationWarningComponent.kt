/*
 * Shows one reservation warning as a row: a warning icon in the theme's warning colour, then the
 * caller's message 8 dp to its right, both centred vertically.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Warning
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R

/** Why a kid can't be booked here (no classroom, no places), under its card. */
@Composable
fun ReservationWarningComponent(messageText: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The icon has no content description, so screen readers skip it and read only the
        // message.
        Icon(imageVector = Icons.Outlined.Warning, contentDescription = null, tint = colorResource(R.color.warning))
        Text(text = messageText, modifier = Modifier.padding(start = 8.dp))
    }
}
