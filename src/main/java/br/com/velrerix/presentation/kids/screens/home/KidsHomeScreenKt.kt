/*
 * Renders the kids home, choosing a loading, list or error body from the view model's kids state,
 * and wires a four-entry floating menu to the reservation, new kid, check-in and check-out routes.
 * The kids list is read from that same state on each recomposition, and the menu's actions capture
 * it. Menu actions navigate only while the menu state is Expanded. The three actions that depend
 * on kids first show a snackbar when none are loaded. Reloading goes through the view model's
 * loadKids, triggered either by updateHome or by the error retry.
 */
package br.com.velrerix.presentation.kids.screens.home

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController

import app.ui.model.UiState

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.multi_fab.MultiFabItem
import br.com.velrerix.presentation.base.compose.widgets.multi_fab.MultiFloatingButton
import br.com.velrerix.presentation.base.compose.widgets.multi_fab.MultiFloatingState
import br.com.velrerix.presentation.base.compose.widgets.screen.LoadingScreen
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.home.components.KidsHomeList
import br.com.velrerix.presentation.kids.screens.home.components.KidsHomeListError

import paging.PagedList

import presentation.helpers.SnackbarUtils

import mappers.ResponseMapper

/**
 * Kids home screen: lists the user's kids and offers a multi-action FAB. When updateHome is true,
 * the kids are reloaded once when the content enters composition. The top bar's navigation icon forwards to
 * the back dispatcher.
 */
@Composable
fun KidsHomeScreen(
    navHostController: NavHostController,
    backPressedDispatcher: OnBackPressedDispatcher,
    viewModel: KidsHomeViewModel,
    updateHome: Boolean?,
    hasNavigationIcon: Boolean,
) {
    // multi fab state
    var multiFloatingState by remember { mutableStateOf(MultiFloatingState.Collapsed) }

    // get data from sources
    val uiState = viewModel.getKidsList().collectAsState().value

    // items for multi fab button
    val kids: List<Kid> = if (uiState is UiState.Processed<*>) {
        (uiState.data as PagedList<Kid>).items
    } else {
        // Every state other than Processed, including Idle, Processing and Error, yields an empty
        // list, so the kid-dependent actions show their snackbar until data arrives.
        emptyList()
    }
    // The context is read during composition because the action lambdas run later, outside
    // composition, and need it for the activity lookup and string lookups.
    val context = LocalContext.current
    // The list is rebuilt on every recomposition, so each action closes over the kids and
    // multiFloatingState values from the latest composition.
    val fabItems = listOf(
        MultiFabItem(
            id = R.drawable.ic_circle_check,
            label = stringResource(id = R.string.kids_home_option_check),
            action = {
                if (kids.isEmpty()) {
                    // The message is shown whether or not the menu is expanded: with zero kids, a
                    // tap always gives this message and never navigates.
                    SnackbarUtils.showMessage(
                        ResponseMapper.getActivity(context),
                        context.getString(
                            R.string.kids_home_no_kids_for_reservation_message,
                        ),
                    )
                } else {
                    // Navigation is gated on Expanded, so a tap that arrives while the state is
                    // Collapsed does nothing.
                    if (multiFloatingState == MultiFloatingState.Expanded) {
                        // Unlike check-in and check-out, the reservation route is opened without
                        // passing the kids list.
                        KidsScreen.KidsReservation2.navigate(navHostController)
                    }
                }
            },
        ),
        MultiFabItem(
            id = R.drawable.ic_menu_kids,
            label = stringResource(id = R.string.kids_home_option_new),
            action = {
                if (multiFloatingState == MultiFloatingState.Expanded) {
                    // This action has no empty-list check, so it works even when no kids are
                    // loaded. It navigates by route string rather than through a navigate helper.
                    navHostController.navigate(KidsScreen.KidsNew.getRoute())
                }
            },
        ),
        MultiFabItem(
            id = R.drawable.ic_checkin,
            label = stringResource(id = R.string.kids_home_option_check_in),
            action = {
                if (kids.isEmpty()) {
                    // The check-in action uses the same empty guard as the reservation action,
                    // with its own message.
                    SnackbarUtils.showMessage(
                        ResponseMapper.getActivity(context),
                        context.getString(
                            R.string.kids_home_no_kids_for_checkin_message,
                        ),
                    )
                } else {
                    if (multiFloatingState == MultiFloatingState.Expanded) {
                        // The whole current list is handed over: with two loaded kids, both are
                        // passed.
                        KidsScreen.KidsCheckIn.navigate(navHostController, kids)
                    }
                }
            },
        ),
        MultiFabItem(
            id = R.drawable.ic_checkout,
            label = stringResource(id = R.string.kids_home_option_check_out),
            action = {
                if (kids.isEmpty()) {
                    SnackbarUtils.showMessage(
                        ResponseMapper.getActivity(context),
                        context.getString(
                            R.string.kids_home_no_kids_for_checkout_message,
                        ),
                    )
                } else {
                    if (multiFloatingState == MultiFloatingState.Expanded) {
                        // The check-out action mirrors check-in, passing the same list to the
                        // check-out route.
                        KidsScreen.KidsCheckOut.navigate(navHostController, kids)
                    }
                }
            },
        ),
    )

    Theme {
        // The Scaffold hands paddingValues to its content, which the column applies so the body
        // sits clear of the bars.
        Scaffold(
            topBar = {
                TopBar(
                    title = stringResource(R.string.kids_toolbar_title),
                    onBackPressed = { backPressedDispatcher.onBackPressed() },
                    // The bell opens the guardian's kids notifications, which the graph registers
                    // beside this home.
                    actions = {
                        IconButton(onClick = { KidsScreen.KidsNotification.navigate(navHostController) }) {
                            // The notification title string doubles as the icon's content
                            // description.
                            Icon(Icons.Default.Notifications, stringResource(R.string.kids_notification_toolbar_title))
                        }
                    },
                    hasNavigationIcon = hasNavigationIcon,
                )
            },
            floatingActionButton = {
                MultiFloatingButton(
                    multiFloatingState = multiFloatingState,
                    onMultiFabStateChange = { multiFloatingState = it },
                    items = fabItems,
                )
            },
        ) { paddingValues ->
            LaunchedEffect(updateHome) {
                // The effect is keyed on updateHome, so it reruns only when that value changes.
                // Null or false skips the reload, and recompositions with an unchanged true value
                // do not reload again.
                if (updateHome == true) viewModel.loadKids()
            }

            Column(
                modifier = Modifier.padding(paddingValues = paddingValues),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Idle draws nothing, leaving the column empty.
                when (uiState) {
                    is UiState.Idle -> {}
                    is UiState.Processing -> {
                        // The loading message is a literal here rather than a string resource.
                        LoadingScreen(
                            loadingMessage = "Carregando Crianças...",
                        )
                    }

                    is UiState.Processed<*> -> {
                        // This is the same cast used for the menu items, but the list receives the
                        // whole PagedList rather than only its items.
                        val data = uiState.data as PagedList<Kid>

                        KidsHomeList(
                            kids = data,
                            navHostController = navHostController,
                        )
                    }

                    is UiState.Error -> {
                        // Retry calls loadKids directly, independent of updateHome.
                        KidsHomeListError(
                            message = stringResource(id = R.string.error_loading_label),
                            labelButton = stringResource(id = R.string.label_try_again),
                            onButtonClick = {
                                viewModel.loadKids()
                            },
                        )
                    }
                }
            }
        }
    }
}
