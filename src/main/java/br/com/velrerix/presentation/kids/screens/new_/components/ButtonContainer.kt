/*
 * Draws the back and next buttons for a multi-step kids form whose pages sit in a pager. The back
 * button asks the view model for the previous page and scrolls the pager there. The next button
 * runs a different view-model check depending on the step. Its label also changes with the step.
 * The caller moves the back button by passing target alpha and offset values, which are animated
 * here.
 */
package br.com.velrerix.presentation.kids.screens.new_.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import br.com.velrerix.presentation.kids.screens.new_.KidsNewViewModel
import app.kids.edit.KidsFormChange

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.PagerState

import br.com.velrerix.comevangmissaocristo.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalPagerApi::class)
@Composable
fun ButtonContainer(
    modifier: Modifier = Modifier,
    viewModel: KidsNewViewModel,
    step: Int,
    alpha: Float,
    offset: Dp,
    pagerState: PagerState,
    scope: CoroutineScope,
) {
    // The back button's alpha eases toward the caller's value over 300 ms, so a change from 0 to 1
    // fades it in instead of showing it at once.
    val animatedAlpha by animateFloatAsState(alpha, tween(durationMillis = 300))
    val animatedOffset by animateDpAsState(offset, tween(durationMillis = 300))

    // Step 2 gets the save label, and every other step value, including 1, gets the next label.
    val btnNextText = when (step) {
        2 -> stringResource(R.string.kids_new_save_label)
        else -> stringResource(R.string.kids_new_next_label)
    }

    val btnBackText = stringResource(R.string.kids_new_back_label)

    // SpaceBetween pins the back button to the start of the row and the next button to the end.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // Only this button takes the animated offset and alpha, so the next button stays put while
        // this one moves.
        Button(
            onClick = {
                // The target page is resolved before the scroll is launched
                val goal = viewModel.previousStep()
                scope.launch { if (goal != null) pagerState.animateScrollToPage(goal) }
            },
            modifier = Modifier
                .offset(y = animatedOffset)
                .alpha(animatedAlpha)
                .width(96.dp)
        ) {
            Text(text = btnBackText)
        }

        Button(
            onClick = {
                when (step) {
                    // The pager advances only when checkKidForm passes and nextStep returns a page
                    // that isn't null.
                    1 -> {
                        if (viewModel.checkKidForm()) {
                            val goal = viewModel.nextStep()
                            scope.launch { if (goal != null) pagerState.animateScrollToPage(goal) }
                        }
                    }
                    // Step 2 never scrolls the pager; it only sends the NoChange event once
                    // checkRestrictions passes. For any step other than 1 or 2, the click does
                    // nothing.
                    2 -> {
                        if (viewModel.checkRestrictions())
                            viewModel.onEvent(KidsFormChange.NoChange)
                    }
                }
            },
            modifier = Modifier.width(104.dp),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colors.primary
            )
        ) {
            Text(text = btnNextText)
        }
    }
}
