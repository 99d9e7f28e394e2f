/*
 * Renders a trail UiState in one LazyColumn, with 16 dp around the content and 8 dp between rows.
 * Processed trails become rows; an error becomes a single text item; Idle and Processing fall to
 * else and leave the list empty. The viewModel parameter is not read in this body.
 */
package br.com.velrerix.presentation.journey.screens.home.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.journey.JourneyTrail
import br.com.velrerix.presentation.journey.navigation.JourneyScreen
import br.com.velrerix.presentation.journey.screens.home.JourneyTrailItem
import br.com.velrerix.presentation.journey.screens.home.JourneyTrailViewModel

/** The trails, each opening its detail; an error asks to pull to try again. */
@Composable
fun JourneyHomeList(
    uiState: UiState<List<JourneyTrail>>,
    navHostController: NavHostController,
    viewModel: JourneyTrailViewModel,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        when (uiState) {
            is UiState.Processed -> items(uiState.data) { trail ->
                JourneyTrailItem(
                    trail,
                    Modifier.fillMaxWidth().clickable { JourneyScreen.JourneyDetailScreen.navigate(navHostController, trail) },
                )
            }
            is UiState.Error -> item { Text(stringResource(R.string.journey_error)) }
            else -> Unit
        }
    }
}
