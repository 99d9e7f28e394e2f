/*
 * Renders the journey trail screen by collecting the view model's UI state, framing it with the
 * app theme and a scaffold whose top bar sends back presses to the dispatcher, and showing the
 * journey list inside a pull-to-refresh container. The view model drives the refresh: a pull calls
 * refresh(), and the spinner follows uiState.isProcessing().
 */
package br.com.velrerix.presentation.journey.screens.home

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.swipe_refresh.CustomSwipeRefresh
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.journey.screens.home.components.JourneyHomeList
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState

/**
 * The top bar arrow goes through the dispatcher, so it behaves the same as the system back action.
 */
@Composable
fun JourneyTrailScreen(
    navHostController: NavHostController,
    backPressedDispatcher: OnBackPressedDispatcher,
    viewModel: JourneyTrailViewModel
) {
    // Each new value emitted by uiState() recomposes the screen.
    val uiState by viewModel.uiState().collectAsState()

    Theme {
        Scaffold(
            topBar = {
                TopBar(
                    title = stringResource(R.string.journey_toolbar_title),
                    onBackPressed = {
                        backPressedDispatcher.onBackPressed()
                    }
                )
            },
            backgroundColor = MaterialTheme.colors.background
        ) { innerPadding ->
            Column(
                modifier = Modifier.padding(innerPadding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The refreshing flag is re-read from isProcessing() on every recomposition, so
                // the indicator stays visible while the view model reports work in progress.
                CustomSwipeRefresh(
                    state = rememberSwipeRefreshState(uiState.isProcessing()),
                    onRefresh = { viewModel.refresh() }
                ) {
                    // The list gets the same state, navigation controller and view model, so it
                    // can react to its items on its own.
                    JourneyHomeList(
                        uiState = uiState,
                        navHostController = navHostController,
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}
