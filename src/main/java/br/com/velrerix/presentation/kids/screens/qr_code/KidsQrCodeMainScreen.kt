/*
 * Shows a kids check-in or check-out QR code screen whose data arrives through the saved state of
 * the current navigation back stack entry. CheckInQrCodeMainScreen reads that QrCodeUI once and
 * shows a loading screen until it is present. It then passes the data to CheckInQrCodeScreen,
 * which draws the code with the view model and lists the kids. The bottom button sets a local flag
 * that QrCodeSuccessDialog reads to open a success dialog. The dialog's buttons route onward
 * depending on whether the data is for check-in.
 */
package br.com.velrerix.presentation.kids.screens.qr_code

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.SuccessDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_divider.CustomDivider
import br.com.velrerix.presentation.base.compose.widgets.icon_with_text.titleWithIcon
import br.com.velrerix.presentation.base.compose.widgets.screen.LoadingScreen
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.qr_code.ui.KidsCard
import br.com.velrerix.presentation.kids.screens.qr_code.ui.QrCodeUI

@Composable
fun CheckInQrCodeMainScreen(viewModel: KidsQrCodeViewModel, navHostController: NavHostController) {
    // Starts as null so the first composition shows the loading screen until the effect below
    // fills it in.
    var qrCodeUiState by remember { mutableStateOf<QrCodeUI?>(null) }

    // Reads the QR code data stored in the saved state of the current back stack entry
    LaunchedEffect(Unit) {
        // The result is null if there is no current entry, no saved state handle, or no value
        // under the key; qrCodeUiState then stays null and loading continues. LaunchedEffect(Unit)
        // runs this once each time the composable enters composition.
        val checkInQrCodeUi = navHostController.currentBackStackEntry?.savedStateHandle?.get<QrCodeUI>(
            KidsScreen.KidsCheckInQrCode.key()
        )

        qrCodeUiState = checkInQrCodeUi
    }

    // The top bar title is empty text until the data loads, and the back action navigates up
    // regardless of state.
    Scaffold(
        topBar = {
            TopBar(
                title = qrCodeUiState?.screenTitle ?: "",
                onBackPressed = { navHostController.navigateUp() })
        }) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The state is copied into a local val so the null check can smart-cast it; a
            // delegated var cannot be smart-cast.
            val checkInQrCodeUi = qrCodeUiState

            if (checkInQrCodeUi != null) {
                CheckInQrCodeScreen(
                    viewModel = viewModel,
                    navHostController = navHostController,
                    qrCodeUI = checkInQrCodeUi
                )
            } else {
                LoadingScreen()
            }
        }
    }
}

@Composable
private fun CheckInQrCodeScreen(
    viewModel: KidsQrCodeViewModel,
    navHostController: NavHostController,
    qrCodeUI: QrCodeUI
) {
    // Destructured into value and setter so the dialog and the bottom button share one flag owned
    // by this screen.
    val (showSuccessDialog, setShowSuccessDialog) = remember { mutableStateOf(false) }

    QrCodeSuccessDialog(
        showDialog = showSuccessDialog,
        setShowDialog = setShowSuccessDialog,
        navHostController = navHostController,
        qrCodeUI = qrCodeUI
    )

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // weight(1f) gives the scrolling content only the height left over, keeping the validate
        // button fixed at the bottom instead of scrolling away.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            titleWithIcon(
                icon = R.drawable.ic_checkin,
                iconSize = 24.dp,
                modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 0.dp),
                firstTitle = qrCodeUI.title,
                firstSubtitle = qrCodeUI.description
            )

            Card(
                modifier = Modifier.padding(16.dp),
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = qrCodeUI.qrCodeTitle,
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h5
                    )

                    // The bitmap comes from the view model's generateQrCodeBitmap applied to
                    // qrCode, evaluated whenever this card content recomposes.
                    Image(
                        bitmap = viewModel.generateQrCodeBitmap(qrCodeUI.qrCode),
                        contentDescription = null
                    )

                    val context = LocalContext.current
                    // The description text comes from the view model using the current Android
                    // context rather than from qrCodeUI.
                    Text(
                        text = viewModel.getQrCodeDescription(context),
                        fontWeight = FontWeight.Bold,
                        style = MaterialTheme.typography.h5
                    )

                    Column {
                        // Dividers appear only between cards because index 0 skips them, so n kids
                        // give n-1 dividers; three kids give card, divider, card, divider, card.
                        // An empty list draws nothing.
                        qrCodeUI.kids.forEachIndexed { index, kidCard ->
                            if (index != 0) {
                                CustomDivider()
                            }
                            KidsCard(kidCardUI = kidCard)
                        }
                    }
                }
            }
        }

        // Pressing this only opens the success dialog by setting the shared flag to true; nothing
        // else happens on click.
        CustomLargeButton(
            modifier = Modifier.padding(
                start = 16.dp,
                end = 16.dp,
                bottom = 16.dp
            ),
            text = stringResource(id = R.string.kids_qrcode_validated),
            onClick = { setShowSuccessDialog(true) }
        )
    }
}

@Composable
private fun QrCodeSuccessDialog(
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
    navHostController: NavHostController,
    qrCodeUI: QrCodeUI
) {
    // Visibility follows showDialog. A dismiss request resets the flag to false, so the dialog can
    // be opened again from the button.
    SuccessDialog(
        title = qrCodeUI.successTitle,
        description = qrCodeUI.successDescription,
        topContent = {},
        buttonContent = {
            Column(
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // Only check-in data gets this extra outlined action, which goes to KidsCheckOut
                // through navigateTo; the back button below uses navigate instead.
                if (qrCodeUI.isCheckIn) {
                    CustomLargeButton(
                        text = stringResource(id = R.string.kids_check_in_successful_action_label),
                        onClick = {
                            KidsScreen.KidsCheckOut.navigateTo(navHostController)
                        },
                        outlined = true
                    )
                }

                // The destination depends on isCheckIn: check-in data returns to KidsCheckIn, and
                // check-out data returns to KidsCheckOut.
                CustomLargeButton(
                    text = stringResource(id = R.string.label_back),
                    onClick = {
                        if (qrCodeUI.isCheckIn) {
                            KidsScreen.KidsCheckIn.navigate(navHostController)
                        } else {
                            KidsScreen.KidsCheckOut.navigate(navHostController)
                        }
                    }
                )
            }
        },
        onDismissRequest = { setShowDialog(false) },
        showDialog = showDialog
    )
}
