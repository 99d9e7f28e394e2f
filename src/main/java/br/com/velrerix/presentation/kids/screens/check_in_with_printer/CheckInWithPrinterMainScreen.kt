package br.com.velrerix.presentation.kids.screens.check_in_with_printer

import android.content.pm.PackageManager
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.ErrorDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.SuccessDialog
import br.com.velrerix.presentation.base.compose.widgets.screen.LoadingScreen
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.check_in_with_printer.components.QRCodeReaderActivity
import br.com.velrerix.presentation.kids.screens.check_in_with_printer.ui.PrinterScreens
import br.com.velrerix.presentation.kids.screens.check_in_with_printer.ui.PrinterUI
import br.com.velrerix.presentation.kids.screens.create_reservation.components.ReservationCard
import br.com.velrerix.presentation.kids.screens.qr_code.ui.QrCodeUI
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import utils.DateFormatter
import presentation.helpers.SnackbarUtils
import mappers.ResponseMapper
import app.ui.model.UiState

@Composable
fun CheckInWithPrinterMainScreen(
    navHostController: NavHostController,
    viewModel: CheckInWithPrinterViewModel,
) {
    // A UI com os dados passados pela tela anterior.
    var printerUI by remember { mutableStateOf<PrinterUI?>(null) }

    // Quando a composição for iniciada pela primeira vez, pegamos os dados passados.
    LaunchedEffect(Unit) {
        // Read only once, from the current entry's saved state under the screen's argument key. If
        // nothing was stored there, printerUI stays null and the loading screen below stays up.
        printerUI = navHostController.currentBackStackEntry?.savedStateHandle
            ?.get<PrinterUI>(KidsScreen.KidsCheckWithPrinter.argumentKey())
    }

    Scaffold(
        topBar = {
            TopBar(
                stringResource(id = R.string.check_in_label),
                onBackPressed = {
                    navHostController.popBackStack()
                }
            )
        },
    ) { padding ->
        // Variável responsável por guardar em que tela a impressora está.
        var printerScreen by remember { mutableStateOf(PrinterScreens.Main) }

        // Variáveis que mostram qual dialog esta visível.
        var showLoadingDialog by remember { mutableStateOf(false) }
        var showSuccessDialog by remember { mutableStateOf(false) }
        var showErrorDialog by remember { mutableStateOf(false) }

        // Coleta os dados vindos do request para criar o check-in.
        val createCheckInState = viewModel.state.collectAsState().value

        // Strings que serão usados nos dialogs
        val errorDialogTitle = stringResource(id = R.string.kids_check_in_error_title)
        val errorDialogText = stringResource(id = R.string.kids_check_in_error_text)
        val successDialogTitle = stringResource(id = R.string.kids_check_in_success_title)
        val successDialogText = stringResource(id = R.string.kids_check_in_success_text)
        val errorDialogButtonText = stringResource(id = R.string.label_try_again)

        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
        ) {
            // The dialogs are always in the composition. Their visibility comes only from the
            // flags above.
            ErrorDialog(
                errorDialogTitle,
                errorDialogText,
                {
                    LottieAnimation(rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.kids_cross)).value)
                },
                showErrorDialog,
                { showErrorDialog = false },
                errorDialogButtonText
            )

            SuccessDialog(
                successDialogTitle,
                successDialogText,
                {
                    LottieAnimation(rememberLottieComposition(LottieCompositionSpec.RawRes(R.raw.kids_star)).value)
                },
                {
                    // Goes to the check-in screen instead of popping back, so the user does not
                    // return to this printer screen.
                    CustomLargeButton(
                        text = stringResource(id = R.string.label_back),
                        onClick = {
                            KidsScreen.KidsCheckIn.navigate(navHostController)
                        }
                    )
                },
                { showSuccessDialog = false },
                showSuccessDialog
            )

            LoadingDialog(showLoadingDialog, stringResource(R.string.kids_check_in_validating_text))

            // A partir do resultado da leitura do QRCODE, é criado o check in para o usuário.
            // O processo leva a outra tela que resume os filhos do responsável que fez o check-in e dá algumas informações sobre o CHECK-IN.
            val context = LocalContext.current
            // Keyed on the state value, so each new state is handled once. Recomposition with the
            // same state does not repeat the navigation or the dialogs.
            LaunchedEffect(key1 = createCheckInState) {
                when (val state = createCheckInState) {
                    // Caso dê erro mostra um modal.
                    is UiState.Error -> {
                        // Hide loading before showing the error so both dialogs are never visible
                        // together.
                        showLoadingDialog = false
                        showErrorDialog = true
                    }
                    // Caso dê certo: se o check-in ainda não foi feito, vai para a tela do QRCODE; senão mostra um dialog de sucesso.
                    is UiState.Processed -> {
                        showLoadingDialog = false
                        // A null alreadyCheckedIn counts as not checked in and leads to the QR
                        // code screen.
                        if (state.data.automaticCheckIn != true) {
                            // Envia os detalhes para a próxima tela, caso o usuário ainda não tenha feito o check-in ainda.
                            // A UI com os Cards dos Kids para a próxima tela. Pode ser null.
                            val kidCardsUi = printerUI?.cardsUI ?: listOf()

                            val qrCodeUi = QrCodeUI(
                                qrCode = state.data.code.orEmpty(),
                                kids = kidCardsUi,
                                title = context.getString(R.string.kids_check_in_qrcode_title),
                                description = context.getString(R.string.kids_check_in_qrcode_subtitle),
                                qrCodeTitle = context.getString(R.string.kids_qr_code_check_in_label),
                                successTitle = context.getString(R.string.kids_check_in_success_title),
                                successDescription = context.getString(R.string.kids_check_in_success_text),
                                screenTitle = context.getString(R.string.check_in_label)
                            )
                            // Strings are read from context here because stringResource cannot be
                            // called inside a LaunchedEffect.
                            KidsScreen.KidsCheckInQrCode.navigateWithArgument(navHostController, qrCodeUi)
                            // Reset is called only on the navigation branch. The
                            // already-checked-in branch keeps its state and only shows the success
                            // dialog.
                            viewModel.resetCreateCheckInState()
                        } else showSuccessDialog = true
                    }
                    is UiState.Processing -> showLoadingDialog = true
                    else -> Unit
                }
            }

            // Until the data from the previous screen arrives, neither the summary nor the reader
            // is shown.
            if (printerUI != null) {
                when (printerScreen) {
                    // Tela com o resumo dos filhos a serem impressos o CHECK-IN
                    PrinterScreens.Main ->
                        PrinterMainScreen(
                            { printerScreen = PrinterScreens.QrCodeReader },
                            printerUI
                        )

                    // Tela que irá ler o QRCODE do comprovante
                    PrinterScreens.QrCodeReader ->
                        QRCodeReader(
                            {
                                // Cancelling from the reader only returns to the summary. No
                                // check-in is created.
                                printerScreen = PrinterScreens.Main
                            },
                            {
                                // Leave the reader first, so QRCodeReader drops out of the
                                // composition and its SideEffect cannot launch the scanner again
                                // while the check-in request runs.
                                printerScreen = PrinterScreens.Main
                                // printerUI is a delegated var, so the null check above does not
                                // smart-cast here. A missing value sends an empty map.
                                viewModel.createCheckIn(it, printerUI?.kidAndClassroomResourceUri ?: mapOf())
                            }
                        )

                    else -> Unit
                }
            } else {
                // Enquanto os dados não chegam, mostra a tela de carregamento.
                LoadingScreen()
            }
        }
    }
}

/** Tela principal com os cards dos kids e o botão para ler o QRCODE.
 * */
@Composable
fun PrinterMainScreen(
    goToReader: () -> Unit,
    printerUI: PrinterUI?
) {
    // The list takes the remaining height through its weight, so the read button stays pinned
    // below it.
    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Exibe as informações de cada kid
        LazyColumn(
            modifier = Modifier.weight(1f),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // The title is the first list item, so it scrolls along with the cards.
            item(content = ComposableSingletons.printerTitle)
            // Se UI for null a lista vem como vazia.
            val cards = printerUI?.cardsUI ?: listOf()
            items(cards) {
                // Exibe a sala e os detalhes formatados na mesma linha, separados por uma barra
                val formattedDetails = DateFormatter.format("dd/MM/yyyy", it.startDate?.substringBefore("T")).orEmpty()
                ReservationCard(
                    photo = it.photoUrl,
                    kidName = it.name,
                    classroomTag = stringResource(
                        id = R.string.kids_check_out_card_classroom_tag,
                        "${it.classRoom} | $formattedDetails"
                    ),
                )
            }
        }

        // Botão para emitir a leitura do QRCODE.
        CustomLargeButton(
            modifier = Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
            text = stringResource(id = R.string.read_qrcode_label),
            onClick = goToReader
        )
    }
}

/** Emite um leitor de QRCODE.
 *  A primeira vez que ele emite um request de permissão para uso da câmera.
 * */
@Composable
fun QRCodeReader(
    backToMainScreen: () -> Unit,
    onQrCodeScanned: (String) -> Unit
) {
    // Volta para a tela principal ao pressionar voltar.
    BackHandler(onBack = backToMainScreen)

    // Verifica a permissão
    val context = LocalContext.current
    // Seeded from the current grant, so the scanner can start at once when permission already
    // exists.
    var hasCameraPermission by remember {
        mutableStateOf(ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
    }
    val requestPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            hasCameraPermission = isGranted
        }
    // The system prompt is launched on every entry into the reader, even when permission was
    // already granted. The callback then writes the current answer into hasCameraPermission.
    LaunchedEffect(key1 = Unit) {
        requestPermissionLauncher.launch(android.Manifest.permission.CAMERA)
    }

    Column(
        modifier = Modifier.fillMaxSize()
    ) {
        // Nothing is drawn or launched until permission is granted. A denial leaves an empty
        // column until the user goes back.
        if (hasCameraPermission) {
            // Mostra no snackbar uma mensagem de erro.
            val scanQrCodeErrorText = stringResource(id = R.string.scan_qrcode_error_label)

            // Null contents covers a cancelled or failed scan. It goes back to the main screen and
            // shows the error; otherwise the scanned text is passed on.
            val launcher = rememberLauncherForActivityResult(contract = ScanContract()) { result ->
                if (result.contents == null) {
                    backToMainScreen()
                    SnackbarUtils.showError(ResponseMapper.getActivity(context), scanQrCodeErrorText)
                } else result.contents?.let { onQrCodeScanned(it)  }
            }

            val scanQrCodeLabel = stringResource(id = R.string.scan_qrcode_label)

            // SideEffect runs after every successful recomposition of this branch, so the scanner
            // is launched each time. Only switching printerScreen away from QrCodeReader, as both
            // callbacks do, stops it.
            SideEffect {
                val options = ScanOptions()
                options.setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                options.setPrompt(scanQrCodeLabel)
                options.setCameraId(0)
                // Orientation is locked while scanning, and only the QR code format is accepted.
                options.setOrientationLocked(true)
                options.setBeepEnabled(false)
                options.setCaptureActivity(QRCodeReaderActivity::class.java)
                options.setBarcodeImageEnabled(false)

                launcher.launch(options)
            }
        }
    }
}
