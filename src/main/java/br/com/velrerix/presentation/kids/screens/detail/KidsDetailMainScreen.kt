/*
 * Shows one kid's details: it asks the view model to load the kid, then picks an error view, the
 * detail content or a loading view from the collected UiState. kidState is read from the view
 * model's state flow, so each new state redraws the screen. loadKid runs once on first composition
 * and again from the retry button. The top-bar edit action opens the KidsNew screen with the
 * loaded data, but only once the state is Processed.
 */
package br.com.velrerix.presentation.kids.screens.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.screen.LoadingScreen
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen

import app.ui.model.UiState

@Composable
fun KidsDetailMainScreen(navHostController: NavHostController, viewModel: KidsDetailViewModel, kidId: Int?) {
    // Collecting here keeps the branches below in step with every state the view model emits.
    val kidState = viewModel.kidState.collectAsState().value
    // The key is constant, so the load runs once on entering composition, not on every
    // recomposition; a different kidId while this stays composed would not reload.
    LaunchedEffect(true) {
        viewModel.loadKid(kidId)
    }

    Theme {
        Scaffold(topBar = {
            TopBar(
                title = stringResource(id = R.string.kids_detail_toolbar_title),
                onBackPressed = { navHostController.popBackStack() },
                actions = {
                    IconButton(onClick = {
                        if (kidState is UiState.Processed) {
                            // Taps made before loading finishes do nothing, because the state is
                            // not yet Processed.
                            KidsScreen.KidsNew.navigate(navHostController, kidState.data)
                        }
                    }) {
                        Icon(Icons.Default.Edit, "Edit Kid")
                    }
                }
            )
        }) { paddingValues ->
            if (kidState is UiState.Error) {
                // Error state: message and a retry button, centered on the screen
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(stringResource(id = R.string.error_loading_label))
                    // Retry reloads with the same kidId that was passed into this screen.
                    Button(onClick = { viewModel.loadKid(kidId) }) {
                        Text("Tentar novamente")
                    }
                }
            } else if (kidState is UiState.Processed) {
                Column(modifier = Modifier.padding(paddingValues)) {
                    KidsDetailScreen(navHostController, viewModel, kidState.data)
                }
            } else if (kidState is UiState.Processing) {
                // Any other UiState leaves the body empty.
                LoadingScreen("Carregando Criança...")
            }
        }
    }
}
