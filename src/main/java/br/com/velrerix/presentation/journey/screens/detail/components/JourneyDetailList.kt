/*
 * A null trail or null stages draw an empty Column.
 */
package br.com.velrerix.presentation.journey.screens.detail.components

import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import br.com.velrerix.domain.model.journey.JourneyTrail
import br.com.velrerix.presentation.journey.screens.detail.JourneyDetailStageItem

/** The stages of [trail], in order. */
@Composable
fun JourneyDetailList(trail: JourneyTrail?, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        // Every stage is composed at once, and the Column does not scroll on its own.
        trail?.stages?.forEach { stage -> JourneyDetailStageItem(stage) }
    }
}
