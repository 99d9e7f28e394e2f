/*
 * Builds the journey trail detail screen. A Scaffold's top bar shows the localized journey title
 * and navigates up on its back action. Below it, a column shows the trail name as a list title
 * that wraps the trail's detail list.
 */
package br.com.velrerix.presentation.journey.screens.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import br.com.velrerix.domain.model.journey.JourneyTrail
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.journey.widget.TitleList
import br.com.velrerix.presentation.journey.screens.detail.components.JourneyDetailList

@Composable
internal fun JourneyDetailScreen(
    viewModel: JourneyDetailViewModel,
    navHostController: NavHostController,
    trail: JourneyTrail?,
) {
    Theme {
        // The Scaffold's padding values are applied to the Column so the body is offset by the
        // space the top bar takes.
        Scaffold(
            topBar = {
                TopBar(
                    stringResource(br.com.velrerix.comevangmissaocristo.R.string.journey_toolbar_title),
                    { navHostController.navigateUp() },
                )
            },
            backgroundColor = MaterialTheme.colors.background,
        ) { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues)) {
                // A null trail still renders the screen: the title and the list both receive null
                // rather than being skipped.
                TitleList(trail?.name) {
                    JourneyDetailList(
                        trail,
                        Modifier.fillMaxWidth().padding(start = 16.dp, end = 16.dp, bottom = 8.dp),
                    )
                }
            }
        }
    }
}
