/*
 * Shows one kid of a QR code as a row: a round photo without border, then the bold name above a
 * line with the classroom and its hours.
 */
package br.com.velrerix.presentation.kids.screens.qr_code.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import br.com.velrerix.presentation.base.compose.widgets.custom_image_view.CustomProfileImageView

/** A kid of the QR code: photo, name, and the classroom with its hours ("09:00 - 11:00"). */
@Composable
fun KidsCard(kidCardUI: KidCardUI) {
    Row(modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
        CustomProfileImageView(image = kidCardUI.photoUrl, shape = CircleShape, hasBorder = false)
        Column(modifier = Modifier.padding(start = 8.dp)) {
            Text(text = kidCardUI.name.orEmpty(), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.body1)
            // Keeps the first five characters of the text after 'T', so a time part of 09:00:00
            // becomes 09:00. A string without 'T' is cut from its start.
            val hours = listOfNotNull(kidCardUI.startDate, kidCardUI.endDate).map { it.substringAfter("T").take(5) }
            // Missing parts are dropped: with no times only the classroom shows, and a single time
            // shows without a dash.
            Text(text = listOfNotNull(kidCardUI.classRoom, hours.joinToString(" - ").ifEmpty { null }).joinToString(" | "))
        }
    }
}
