/*
 * Builds the kids check-in screen: a scaffold whose body holds a two-page pager, switched only by
 * a pair of section buttons, with a continue button below it. KidsCheckInPagerContent fills each
 * pager page. KidsCheckInWithReservation and KidsCheckInWithoutReservation each switch on the
 * UiState of one view model flow, but read the items they list from the view model's shared
 * uiState. The continue button is enabled by the selected items in that same uiState. A
 * LaunchedEffect keyed on the warnings flow drives a loading dialog and an error dialog through
 * local state, and two NavHostController extensions forward to the printer and QR code screens.
 */
package br.com.velrerix.presentation.kids.screens.check_in

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidsReservation
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.ErrorDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.screen.ErrorMessageScreen
import br.com.velrerix.presentation.base.compose.widgets.screen.LoadingScreen
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.check_in_with_printer.ui.PrinterUI
import br.com.velrerix.presentation.kids.screens.qr_code.ui.KidCardUI
import br.com.velrerix.presentation.kids.screens.qr_code.ui.QrCodeUI
import app.ui.model.UiState
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.PagerState
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.launch

/**
 * Observes the view model's uiState and warnings directly, and its pages observe reservations and
 * kids; the navigation controller serves back handling and is passed on to the continue action and
 * the response effect.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun KidsCheckInMainScreen(
    viewModel: KidsCheckInViewModel,
    navHostController: NavHostController,
) {
    // Intercepts the system back press so it opens the kids home screen instead of popping the
    // back stack, the same target as the top bar's back arrow.
    BackHandler {
        KidsScreen.KidsHome.navigate(navHostController)
    }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(id = R.string.check_in_label),
                onBackPressed = { KidsScreen.KidsHome.navigate(navHostController) }
            )
        },
        content = { paddingValues ->
            val context: Context = LocalContext.current

            val (isLoading, setIsLoading) = remember { mutableStateOf(false) }
            val (isError, setIsError) = remember { mutableStateOf(false) }

            val uiState = viewModel.uiState.value
            val warningErrorUiState = viewModel.warnings.collectAsState().value

            Column(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize()
                    .padding(vertical = 16.dp)
            ) {

                // The inner column stacks the section buttons above the pager; the pager's
                // weight(1f) gives it whatever height the buttons leave over.
                Column(
                    modifier = Modifier.fillMaxSize()
                ) {
                    // Starting at page 0 means the first section button is the one shown as
                    // selected on entry.
                    val pagerState = rememberPagerState(initialPage = 0)

                    CheckInSectionButtons(pagerState = pagerState)

                    // With userScrollEnabled off the user cannot swipe, so the page changes only
                    // through the section buttons; count fixes the pager at pages 0 and 1, the two
                    // indices those buttons scroll to.
                    HorizontalPager(
                        count = 2,
                        modifier = Modifier
                            .weight(1f),
                        state = pagerState,
                        userScrollEnabled = false
                    ) { page ->
                        KidsCheckInPagerContent(viewModel, page)
                    }
                }

                // Enabled only while uiState.selectedItems has at least one entry, so the click
                // handler cannot run with an empty selection.
                CustomLargeButton(
                    modifier = Modifier
                        .padding(horizontal = 16.dp),
                    text = stringResource(id = R.string.label_continue),
                    onClick = CreateCheckInClick(viewModel, navHostController),
                    enabled = uiState.selectedItems.isNotEmpty()
                )
            }
            LoadingDialog(
                showDialog = isLoading,
                text = stringResource(id = R.string.creating_check_in_label)
            )
            ErrorDialog(
                title = stringResource(id = R.string.check_in_error_label),
                showDialog = isError,
                onDismissRequest = {
                    setIsError(false)
                },
                buttonText = stringResource(id = R.string.label_back)
            )

            LaunchedEffect(key1 = warningErrorUiState) {
                // The effect reruns only when the collected warnings value changes, so an equal
                // state arriving twice does not run it again. A created check-in opens its QR code.
                checkInResponseEffect(warningErrorUiState, setIsLoading, setIsError, navHostController, viewModel, context)
            }
        }
    )
}

@OptIn(ExperimentalPagerApi::class)
@Composable
private fun CheckInSectionButtons(pagerState: PagerState) {
    // animateScrollToPage is a suspend function, so the button clicks launch it in a scope bound
    // to this composable's lifetime.
    val scope = rememberCoroutineScope()

    Surface(
        modifier = Modifier.padding(
            horizontal = 16.dp
        ),
        shape = MaterialTheme.shapes.medium
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Both buttons split the row equally through weight(1f) and use selected colors when
            // pagerState.currentPage equals their index; after tapping the second button
            // currentPage becomes 1, so only that button is drawn as selected. Zero elevation
            // keeps both flat inside the surface.
            Button(
                onClick = {
                    scope.launch {
                        pagerState.animateScrollToPage(0)
                    }
                },
                modifier = Modifier
                    .weight(1f),
                shape = MaterialTheme.shapes.medium,
                colors = CheckInSectionButtonsColors(pagerState.currentPage == 0),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
            ) {
                TopBarLabel(messageResId = R.string.kids_check_in_label_tab)
            }

            Button(
                onClick = {
                    scope.launch {
                        pagerState.animateScrollToPage(1)
                    }
                },
                modifier = Modifier
                    .weight(1f),
                shape = MaterialTheme.shapes.medium,
                colors = CheckInSectionButtonsColors(pagerState.currentPage == 1),
                elevation = ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 0.dp),
            ) {
                TopBarLabel(messageResId = R.string.kids_check_in_label_tab_2)
            }
        }
    }
}

@Composable
internal fun KidsCheckInWithReservation(viewModel: KidsCheckInViewModel) {
    // uiState supplies the reservation list while the reservations flow supplies only the load
    // status, so the list shown can come from a different source than the status that gates it.
    val checkInUI = viewModel.uiState.value
    val reservationsWithKidsState = viewModel.reservations.collectAsState().value

    Column {
        // An Error status shows the same message as an empty result, Idle draws nothing at all,
        // and Processing replaces the list with a full loading screen.
        when (reservationsWithKidsState) {
            is UiState.Error -> {
                NoKidsForCheckInMessage()
            }

            is UiState.Idle -> {
                // empty
            }

            is UiState.Processed -> {
                if (checkInUI.reservations.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The leading spacer adds to the content padding and to the spacedBy gap,
                        // so the first reservation starts 16 + 8 + 8 = 32dp below the top of the
                        // list.
                        item {
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        // Each reservation item receives the view model, presumably so it can
                        // change the selection that enables the continue button.
                        items(checkInUI.reservations) { reservation: KidsReservation ->
                            KidsReservationItem(reservation, viewModel)
                        }
                    }
                } else {
                    NoKidsForCheckInMessage()
                }
            }

            is UiState.Processing -> {
                LoadingScreen(loadingMessage = stringResource(id = R.string.loading))
            }
        }
    }
}

@Composable
internal fun KidsCheckInWithoutReservation(viewModel: KidsCheckInViewModel) {
    val checkInUI = viewModel.uiState.value
    // Only the kids flow's status is switched on here; the kid entries themselves are read from
    // uiState.kids.
    val kidsState = viewModel.kids.collectAsState().value

    Column {
        when (kidsState) {
            is UiState.Error -> {
                NoKidsForCheckInMessage()
            }

            is UiState.Idle -> {
                // empty
            }

            is UiState.Processed -> {
                // A Processed status with an empty kid list shows NoReservationsMessage, whereas
                // an Error status shows NoKidsForCheckInMessage.
                if (checkInUI.kids.isNotEmpty()) {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(16.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The same 8dp leading spacer as the reservation list, so both pages place
                        // their first item at the same offset.
                        item {
                            Spacer(modifier = Modifier.height(8.dp))
                        }
                        items(checkInUI.kids) { kid: Kid ->
                            KidItem(kid, viewModel)
                        }
                    }
                } else {
                    NoReservationsMessage()
                }
            }

            is UiState.Processing -> {
                LoadingScreen(loadingMessage = stringResource(id = R.string.loading))
            }
        }
    }
}

@Composable
private fun NoKidsForCheckInMessage() {
    // A null contentDescription marks the icon as decorative for accessibility services, leaving
    // the title and text to carry the message.
    ErrorMessageScreen(
        modifier = Modifier.fillMaxSize(),
        icon = {
            Icon(imageVector = Icons.Filled.Info, contentDescription = null)
        },
        title = stringResource(id = R.string.kids_no_check_in_found_title),
        text = stringResource(id = R.string.kids_no_check_in_found_text)
    )
}

@Composable
private fun NoReservationsMessage() {
    // Same layout as NoKidsForCheckInMessage, differing only in the title and text resources.
    ErrorMessageScreen(
        modifier = Modifier.fillMaxSize(),
        icon = {
            Icon(imageVector = Icons.Filled.Info, contentDescription = null)
        },
        title = stringResource(id = R.string.kids_check_in_no_reservation_found_title),
        text = stringResource(id = R.string.kids_check_in_no_reservation_found_text)
    )
}

/**
 * Packs the card UIs and the kids map into a PrinterUI route argument; PrinterUI takes the cards
 * first and the map second, the reverse of this function's parameter order.
 */
internal fun NavHostController.navigateToPrinter(kids: Map<String, String>, kidCardUIs: List<KidCardUI>) {
    KidsScreen.KidsCheckWithPrinter.navigate(this, PrinterUI(kidCardUIs, kids))
}

/**
 * Passes the QR code data unchanged as the argument of the QR code route.
 */
internal fun NavHostController.navigateToQrCode(qrCodeUI: QrCodeUI) {
    KidsScreen.KidsCheckInQrCode.navigate(this, qrCodeUI)
}
