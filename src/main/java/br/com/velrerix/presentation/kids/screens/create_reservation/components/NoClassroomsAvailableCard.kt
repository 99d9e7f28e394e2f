/*
 * Renders a fixed message from the app's string resources inside a padded card tinted faintly with
 * the surface text colour; it takes no parameters and holds no state.
 */
package br.com.velrerix.presentation.kids.screens.create_reservation.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R

@Composable
fun NoClassroomsAvailableCard() {
    // Unlike the card for a kid with no classroom, this one is not stretched to full width.
    Card(
        modifier = Modifier.padding(horizontal = 12.dp, vertical = 4.dp),
        backgroundColor = MaterialTheme.colors.onSurface.copy(alpha = 0.08f),
    ) {
        Text(
            text = stringResource(R.string.sem_salas_disponiveis),
            modifier = Modifier.padding(12.dp),
        )
    }
}
