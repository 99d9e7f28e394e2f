/*
 * Builds the screen for creating or editing a Kid, plus a dialog helper it uses. KidFormMainScreen
 * reads a Kid from the back stack's saved state into the view model, leaves the screen when the
 * term is rejected, and turns each save state from the view model's flow into a loading, error or
 * success dialog. KidFormScreen shows the term page until termAccepted is true, and then a
 * two-page pager. Swiping is disabled, so only ButtonContainer moves between the pages, using the
 * same pagerState. FinishRegistrationDialog wraps CustomAlertDialog so that each way of closing
 * hides the dialog before it runs the caller's action.
 */
package br.com.velrerix.presentation.kids.screens.new_

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.CustomAlertDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen.KidsGuardians
import br.com.velrerix.presentation.kids.navigation.KidsScreen.KidsHome
import br.com.velrerix.presentation.kids.navigation.KidsScreen.KidsNew
import br.com.velrerix.presentation.kids.screens.new_.components.ButtonContainer
import br.com.velrerix.presentation.kids.screens.new_.components.ProgressContainer
import br.com.velrerix.presentation.kids.screens.new_.pager_sections.KidSection
import br.com.velrerix.presentation.kids.screens.new_.pager_sections.KidTermPage
import br.com.velrerix.presentation.kids.screens.new_.pager_sections.RestrictionsSection
import app.ui.model.UiState
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import kotlinx.coroutines.CoroutineScope

/**
 * Every close path (dismiss, first button or second button) calls setShowDialog(false) before the
 * caller's callback, so the caller's flag is cleared even when the callback navigates away.
 */
@Composable
fun FinishRegistrationDialog(
    icon: @Composable () -> Unit,
    title: String,
    text: String,
    showDialog: Boolean,
    setShowDialog: (Boolean) -> Unit,
    firstButtonText: String,
    firstButtonAction: () -> Unit,
    secondButtonText: String? = null,
    secondButtonAction: (() -> Unit)? = null,
    onDismissRequest: () -> Unit = {},
) {
    CustomAlertDialog(
        icon = icon,
        title = title,
        text = text,
        onDismissRequest = {
            setShowDialog(false)
            onDismissRequest()
        },
        showDialog = showDialog,
        firstButton = {
            CustomLargeButton(
                text = firstButtonText,
                onClick = {
                    setShowDialog(false)
                    firstButtonAction()
                },
                color = MaterialTheme.colors.primary,
            )
        },
        secondButton = {
            // Only drawn when both a text and an action are given
            if (secondButtonText != null && secondButtonAction != null) {
                CustomLargeButton(
                    text = secondButtonText,
                    onClick = {
                        setShowDialog(false)
                        secondButtonAction()
                    },
                    color = MaterialTheme.colors.primary,
                    outlined = true,
                )
            }
        }
    )
}

/**
 * Owns the save dialogs and their visibility flags, then delegates the form body to KidFormScreen
 * inside a Scaffold whose top bar shows the loaded kid's name.
 */
@Composable
fun KidFormMainScreen(
    scope: CoroutineScope,
    state: ModalBottomSheetState,
    viewModel: KidsNewViewModel,
    navHostController: NavHostController
) {
    // The key is a remembered ScaffoldState, so it stays the same across recompositions and this
    // effect runs once on entering composition. When nothing is stored under kidKey, loadKid
    // receives null.
    LaunchedEffect(rememberScaffoldState()) {
        val kid = navHostController.currentBackStackEntry
            ?.savedStateHandle
            ?.get<Kid>(KidsNew.kidKey)
        viewModel.loadKid(kid)
    }

    // The guardian who refuses the term leaves the form.
    LaunchedEffect(viewModel.termRejected) {
        // The effect restarts whenever termRejected changes, and it navigates only when the new
        // value is true.
        if (viewModel.termRejected) navHostController.navigateUp()
    }

    // When uiState.kid is null, the top bar title falls back to the generic new-kid string
    // resource.
    val uiState = viewModel.kidsNewUI.value

    Theme {
        Scaffold(
            topBar = {
                TopBar(
                    title = uiState.kid?.fullName
                        ?: stringResource(R.string.kids_new_toolbar_title),
                    onBackPressed = {
                        navHostController.navigateUp()
                    }
                )
            }
        ) { paddingValues ->
            Box(modifier = Modifier.padding(paddingValues)) {
                // Starting from Idle means the effect below takes its empty else branch until the
                // flow emits.
                val saveResult by viewModel.uiStateFlow.collectAsState(initial = UiState.Idle())

                // Holds the Kid from a Processed result so that the success dialog's add-guardian
                // button can pass it on.
                var kidResponse by remember { mutableStateOf<Kid?>(null) }
                // Each pair is a value and its setter, destructured from one remembered state; the
                // setters are handed to the dialogs so they can hide themselves.
                val (showLoadingDialog, setShowLoadingDialog) = remember { mutableStateOf(false) }
                val (showErrorDialog, setShowErrorDialog) = remember { mutableStateOf(false) }
                val (showSuccessDialog, setShowSuccessDialog) = remember { mutableStateOf(false) }

                // hasKid true selects the edit message, and anything else selects the create
                // message.
                val positiveDialogTitle = when (viewModel.hasKid) {
                    true -> stringResource(R.string.kids_edit_success_message)
                    else -> stringResource(R.string.kids_new_success_message)
                }

                LoadingDialog(
                    showLoadingDialog,
                    stringResource(R.string.creating_kid_dialog_text),
                    onDismissRequest = { setShowLoadingDialog(false) }
                )

                // Both OK and dismiss go to KidsHome, so closing the error dialog in any way
                // leaves the form.
                FinishRegistrationDialog(
                    icon = { Icon(Icons.Filled.Error, null, tint = Color.Red) },
                    title = stringResource(R.string.kid_section_negative_dialog_title),
                    text = stringResource(R.string.kid_section_negative_dialog_text),
                    showDialog = showErrorDialog,
                    setShowDialog = setShowErrorDialog,
                    firstButtonText = stringResource(R.string.label_ok),
                    firstButtonAction = { KidsHome.navigate(navHostController) },
                    onDismissRequest = { KidsHome.navigate(navHostController) }
                )

                // No onDismissRequest is passed, so dismissing only hides this dialog and keeps
                // the user on the form. kidResponse is assigned before the dialog is shown, so the
                // second button sees the saved Kid.
                FinishRegistrationDialog(
                    icon = { Icon(Icons.Filled.CheckCircle, null, tint = Color.Green) },
                    title = positiveDialogTitle,
                    text = stringResource(R.string.kid_section_positive_dialog_text),
                    showDialog = showSuccessDialog,
                    setShowDialog = setShowSuccessDialog,
                    firstButtonText = stringResource(R.string.kid_section_positive_dialog_finalize_button),
                    firstButtonAction = { KidsHome.open(navHostController, true) },
                    secondButtonText = stringResource(R.string.kid_section_positive_dialog_add_guardian_button),
                    secondButtonAction = { KidsGuardians.openWithKid(navHostController, kidResponse) }
                )

                // Reruns each time saveResult changes to an unequal value. Processing shows the
                // loading dialog. Error and Processed hide the loading dialog first and then open
                // their own dialog, so the two never overlap.
                LaunchedEffect(saveResult) {
                    when (val result = saveResult) {
                        is UiState.Error -> {
                            setShowLoadingDialog(false)
                            setShowErrorDialog(true)
                        }
                        is UiState.Processed<Kid> -> {
                            kidResponse = result.data
                            setShowLoadingDialog(false)
                            setShowSuccessDialog(true)
                        }
                        is UiState.Processing -> setShowLoadingDialog(true)
                        else -> {}
                    }
                }

                KidFormScreen(viewModel, scope, state)
            }
        }
    }
}

/**
 * Chooses between the term page and the paged form. It reads step from the view model for the
 * progress bar and for the button animation values.
 */
@Composable
fun KidFormScreen(
    viewModel: KidsNewViewModel, scope: CoroutineScope, state: ModalBottomSheetState
) {
    val step = viewModel.kidsNewUI.value.step
    // If the LiveData holds no value yet, this initial true shows the form rather than the term
    // page.
    val termAccepted = viewModel.termAccepted.observeAsState(true)

    // For example, step 1 gives alpha 0f and an offset of 20.dp, while step 2 gives alpha 1f and
    // an offset of 0.dp. ButtonContainer receives both values.
    val buttonAlpha = if (step > 1) 1f else 0f
    val buttonOffset = if (step > 1) 0.dp else 20.dp

    // Shared with ButtonContainer. With userScrollEnabled false, page changes happen only when
    // ButtonContainer scrolls this state in scope.
    val pagerState = rememberPagerState()

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
    ) {

        // While the term is not accepted, only KidTermPage is drawn, with no progress bar, pager
        // or buttons.
        if (termAccepted.value.not()) {
            KidTermPage(viewModel)
        } else {
            // weight(1f) gives this column the height that remains, which keeps ButtonContainer
            // below it at the bottom.
            Column(modifier = Modifier.weight(1f)) {
                ProgressContainer(step = step)

                // The count of 2 matches the two branches below. An index outside 0 and 1 would
                // draw nothing.
                HorizontalPager(
                    count = 2,
                    modifier = Modifier.padding(12.dp),
                    state = pagerState,
                    verticalAlignment = Alignment.Top,
                    userScrollEnabled = false
                ) { page ->
                    when (page) {
                        0 -> KidSection(state, scope, viewModel)
                        1 -> RestrictionsSection(viewModel)
                    }
                }
            }

            ButtonContainer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp),
                viewModel = viewModel,
                step = step,
                alpha = buttonAlpha,
                offset = buttonOffset,
                pagerState = pagerState,
                scope = scope
            )

            // Adds an 8.dp gap under the buttons at the bottom of the column.
            Spacer(modifier = Modifier.padding(8.dp))
        }
    }
}
