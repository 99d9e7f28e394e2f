/*
 * Draws one kid as a full-width card, with its name in bold and its age below it in a localised
 * text.
 */
package br.com.velrerix.presentation.kids.screens.home

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid

/** One kid of the kids home: name and age. */
@Composable
fun KidsItem(kid: Kid, modifier: Modifier = Modifier) {
    // The caller's modifier is applied before fillMaxWidth.
    Card(modifier = modifier.fillMaxWidth(), elevation = 2.dp) {
        Column(modifier = Modifier.padding(16.dp)) {
            Text(text = kid.fullName.orEmpty(), style = MaterialTheme.typography.subtitle1, fontWeight = FontWeight.Bold)
            // With no age the second line is left out, so the card shows only the name.
            kid.age?.let { Text(text = stringResource(R.string.kids_age_text, it), style = MaterialTheme.typography.body2) }
        }
    }
}
