/*
 * Registers the two journey destinations on a navigation graph, each with its screen, a ViewModel
 * resolved from Koin and its own transitions. The detail destination takes its JourneyTrail from
 * the current back-stack entry's SavedStateHandle rather than from a route argument. The trail
 * destination declares one optional string argument. Routes and keys both come from JourneyScreen,
 * so renaming one there changes it here too.
 */
package br.com.velrerix.presentation.journey.navigation

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.navArgument
import br.com.velrerix.domain.model.journey.JourneyTrail
import br.com.velrerix.presentation.base.compose.PageTransitions
import br.com.velrerix.presentation.journey.screens.detail.JourneyDetailScreen
import br.com.velrerix.presentation.journey.screens.detail.JourneyDetailViewModel
import br.com.velrerix.presentation.journey.screens.home.JourneyTrailScreen
import br.com.velrerix.presentation.journey.screens.home.JourneyTrailViewModel
import com.google.accompanist.navigation.animation.composable
import org.koin.androidx.compose.koinViewModel

@OptIn(ExperimentalAnimationApi::class)
fun NavGraphBuilder.journeyDetail(navHostController: NavHostController) {
    // Only exit and pop-enter are set here, so entering the detail screen and popping back out of
    // it use whatever the host provides.
    composable(
        route = JourneyScreen.JourneyDetailScreen.route(),
        exitTransition = { PageTransitions.exitTransition() },
        popEnterTransition = { PageTransitions.enterTransition() },
    ) {
        JourneyDetailScreen(
            viewModel = koinViewModel<JourneyDetailViewModel>(),
            navHostController = navHostController,
            trail = navHostController.currentBackStackEntry?.savedStateHandle?.get<JourneyTrail>(JourneyScreen.JourneyDetailScreen.name),
        )
    }
}

@OptIn(ExperimentalAnimationApi::class)
fun NavGraphBuilder.journeyTrail(navHostController: NavHostController, onBackPressedDispatcher: OnBackPressedDispatcher) {
    composable(
        route = JourneyScreen.JourneyTrailScreen.route(),
        arguments =
            listOf(
                navArgument(JourneyScreen.JourneyTrailScreen.name) {
                    type = NavType.StringType
                    // Nothing passes it, so it may be missing.
                    nullable = true
                },
            ),
        exitTransition = {
            slideOutHorizontally(animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing)) +
                fadeOut(animationSpec = tween(durationMillis = 300))
        },
        popEnterTransition = {
            slideInHorizontally(animationSpec = tween(durationMillis = 300, easing = FastOutSlowInEasing)) +
                fadeIn(animationSpec = tween(durationMillis = 300))
        },
    ) {
        JourneyTrailScreen(
            navHostController = navHostController,
            backPressedDispatcher = onBackPressedDispatcher,
            viewModel = koinViewModel<JourneyTrailViewModel>(),
        )
    }
}
