/*
 * Shows the kids checkout screen. The body switches on the checkout list state to show a loading
 * screen, an empty-state message or a paged list of selectable reservation cards. A separate watch
 * on the checkout-creation state drives a loading dialog and an error dialog, and on success
 * navigates to the QR code screen. Selection, paging and creation all go through the view model,
 * while dialog visibility lives in local remembered state. Both system back and the top bar's back
 * action navigate to the kids home.
 */
package br.com.velrerix.presentation.kids.screens.check_out

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Checkbox
import androidx.compose.material.Icon
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.ErrorDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.lazy_list.PagedLazyColumn
import br.com.velrerix.presentation.base.compose.widgets.screen.ErrorMessageScreen
import br.com.velrerix.presentation.base.compose.widgets.screen.LoadingScreen
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.create_reservation.components.ReservationCard
import br.com.velrerix.presentation.kids.screens.qr_code.ui.QrCodeUI
import utils.DateFormatter
import app.ui.model.UiState

@Composable
fun KidsCheckoutMainScreen(
    viewModel: KidsCheckoutViewModel,
    navHostController: NavHostController,
) {
    // System back is intercepted so it goes to the kids home, the same target as the top bar's
    // back action, instead of popping the back stack.
    BackHandler { KidsScreen.KidsHome.navigate(navHostController) }

    Scaffold(
        topBar = {
            TopBar(
                title = stringResource(id = R.string.check_out_label),
                onBackPressed = { KidsScreen.KidsHome.navigate(navHostController) },
            )
        },
        content = { paddingValues ->
            Column(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
                // This is read with .value instead of being collected. Its cardsUI becomes the
                // list of kids passed to the QR code screen after a successful creation.
                val checkoutState = viewModel.uiStateFlow.value
                // Both dialog flags are remembered, so they persist across recompositions. Only
                // the creation-state branches below and the error dialog's dismissal change them.
                val (showLoadingState, setShowLoadingState) = remember { mutableStateOf(false) }
                val (showErrorState, setShowErrorState) = remember { mutableStateOf(false) }

                ErrorDialog(
                    title = stringResource(R.string.kids_checkout_error_title),
                    text = stringResource(R.string.kids_checkout_error_text),
                    icon = { Icon(imageVector = Icons.Default.Warning, contentDescription = null) },
                    showDialog = showErrorState,
                    onDismissRequest = { setShowErrorState(false) },
                    buttonText = stringResource(R.string.label_try_again)
                )

                LoadingDialog(
                    showDialog = showLoadingState,
                    text = stringResource(R.string.kids_checkout_validating_text),
                )

                // An Error and an empty Processed result both fall back to the same empty-state
                // screen, Idle draws nothing, and Processing shows a full loading screen.
                val state = viewModel.checkoutListFlow.collectAsState().value
                when (state) {
                    is UiState.Error -> {
                        CheckoutEmptyStateScreen()
                    }
                    is UiState.Idle -> {}
                    is UiState.Processed -> {
                        if (state.data.isEmpty()) {
                            CheckoutEmptyStateScreen()
                        } else {
                            // Calls the private single-argument overload, which renders the list
                            // together with the generate button.
                            KidsCheckoutMainScreen(viewModel)
                        }
                    }
                    is UiState.Processing -> {
                        LoadingScreen(loadingMessage = stringResource(id = R.string.kids_checkout_loading_label))
                    }
                }

                // This runs after the list is drawn. It turns the creation state into dialog flags
                // and navigation.
                val currentValue = viewModel.createCheckoutFlow.collectAsState().value
                when (currentValue) {
                    is UiState.Error -> {
                        // On failure, the loading dialog is hidden, the error dialog is shown and
                        // the creation state is reset. Dismissing the dialog only clears its flag.
                        setShowLoadingState(false)
                        setShowErrorState(true)
                        viewModel.resetCreateCheckoutState()
                    }
                    is UiState.Idle -> {}
                    is UiState.Processed -> {
                        setShowLoadingState(false)
                        // A null code from the result becomes an empty string. isCheckIn = false
                        // makes the shared QR code screen use its checkout texts and behaviour.
                        KidsScreen.KidsCheckInQrCode.navigateWithArgument(
                            navHostController,
                            QrCodeUI(
                                qrCode = currentValue.data.code ?: "",
                                kids = checkoutState.cardsUI,
                                title = stringResource(id = R.string.kids_checkout_qrcode_title),
                                description = stringResource(id = R.string.kids_checkout_qrcode_subtitle),
                                qrCodeTitle = stringResource(id = R.string.kids_qr_code_checkout_label),
                                successTitle = stringResource(id = R.string.kids_checkout_success_title),
                                successDescription = stringResource(id = R.string.kids_checkout_success_text),
                                screenTitle = stringResource(id = R.string.check_out_label),
                                isCheckIn = false,
                            ),
                        )
                        viewModel.resetCreateCheckoutState()
                    }
                    is UiState.Processing -> {
                        // Only Processing turns the loading dialog on, and both Error and
                        // Processed turn it off again.
                        setShowLoadingState(true)
                    }
                }
            }
        },
    )
}

/**
 * Lists the checkouts held in uiStateFlow in a paged column, with a checkbox on each card. A fixed
 * button below the list asks the view model to create a checkout.
 */
@Composable
private fun KidsCheckoutMainScreen(viewModel: KidsCheckoutViewModel) {
    val checkoutUI = viewModel.uiStateFlow.value
    Column(modifier = Modifier.fillMaxSize()) {
        val pagedState = viewModel.loadMoreFlow.collectAsState().value
        // canLoadMore is evaluated during composition and captured by the load-more lambda. That
        // lambda therefore uses the value from the latest recomposition.
        val canLoadMore = viewModel.canLoadMore()
        // weight(1f) gives the list the remaining height, so the button below keeps its place at
        // the bottom. The paging state's processing flag is passed in as the list's loading
        // indicator.
        PagedLazyColumn(
            Modifier.weight(1f),
            pagedState.isProcessing(),
            {
                // Only request the next page while more checkouts are available
                if (canLoadMore) {
                    viewModel.loadMoreCheckouts()
                }
            },
        ) {
            item { Spacer(modifier = Modifier.height(8.dp)) }
            items(checkoutUI.checkouts) { checkout ->
                val child = checkout.child
                val classroom = checkout.classroom
                // Only the text before the first "T" is formatted, so a timestamp keeps just its
                // date part; text with no "T" passes through whole. A missing classroom or start
                // date gives empty input, and a null formatter result becomes blank.
                val startDate = DateFormatter.format("dd/MM/yyyy", (classroom?.startDate ?: "").substringBefore("T")).orEmpty()
                // The tag joins the classroom title and date with " | ". A missing title leaves
                // only the separator and the date.
                val tag = stringResource(
                    R.string.kids_check_out_card_classroom_tag,
                    "${classroom?.title.orEmpty()} | $startDate"
                )
                // A missing child yields an empty photo and name. An id absent from
                // selectedCheckouts shows as unchecked, and each toggle reports that checkout's id
                // to setCheckoutSelected.
                ReservationCard(
                    photo = child?.photo ?: "",
                    kidName = child?.fullName ?: "",
                    checkBox = {
                        Checkbox(
                            checked = checkoutUI.selectedCheckouts[checkout.id] ?: false,
                            onCheckedChange = { viewModel.setCheckoutSelected(checkout.id, it) },
                        )
                    },
                    classroomTag = tag,
                )
            }
        }
        // The button calls createCheckout directly. Its progress, failure or success comes back
        // through createCheckoutFlow, which the public screen handles.
        CustomLargeButton(
            Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            stringResource(R.string.generate_qr_code_label),
            { viewModel.createCheckout() },
        )
    }
}

@Composable
private fun CheckoutEmptyStateScreen() {
    // The same Info-icon message is shown both when the list is empty and when loading the list
    // fails.
    ErrorMessageScreen(
        icon = { Icon(imageVector = Icons.Default.Info, contentDescription = null) },
        title = stringResource(R.string.kids_check_out_list_empty_title),
        text = stringResource(R.string.kids_check_out_list_empty_message),
    )
}
