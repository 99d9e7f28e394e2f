package br.com.velrerix.presentation.kids.screens.create_reservation.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R

@Composable
fun NoClassroomConnectedToKidCard() {
    // Padding comes before fillMaxWidth, so the card fills the width left after the 12dp side
    // margins and does not run edge to edge.
    Card(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp).fillMaxWidth(),
        // A light tint of the text's colour, as the reservation card's label has: the theme's
        // onBackground is the kids screens' near-black text colour, which hid this message.
        backgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.08f),
    ) {
        // Centred because the card is full width; without it, short messages would sit at the
        // left.
        Text(
            text = stringResource(R.string.no_classroom_connected_to_kid),
            modifier = Modifier.padding(12.dp),
            textAlign = TextAlign.Center
        )
    }
}
