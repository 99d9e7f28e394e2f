/*
 * Shows the guardians linked to one kid and lets the user open, add or unlink them.
 * KidsGuardiansScreen reads the kid that the previous screen left in its back-stack saved state
 * and hands it to the view model. It then renders the view model's guardian list, the kid's name
 * and the creation state. RemoveGuardian is composed inside each guardian row and asks the view
 * model whether that guardian may be removed. Kids are passed to the form screen through the
 * current back-stack entry's saved state, while guardian ids go in the route.
 */
package br.com.velrerix.presentation.kids.screens.guardians.main_screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PersonRemove
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import app.kids.form.GuardianUi
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.CustomSmallAlertDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.guardians.components.GuardianItem

@Composable
fun KidsGuardiansScreen(viewModel: KidsGuardiansViewModel, navHostController: NavHostController) {
    Theme {
        Scaffold(
            topBar = {
                TopBar(
                    title = stringResource(id = R.string.kids_guardians_toolbar_title),
                    onBackPressed = {
                        navHostController.navigateUp()
                    }
                )
            }
        ) { paddingValues ->
            LaunchedEffect(key1 = true) {
                // Keyed on a constant, so this runs once when the screen enters composition. It
                // passes null to setKid when there is no previous entry or nothing is stored under
                // the KidsGuardians key.
                viewModel.setKid(navHostController.previousBackStackEntry?.savedStateHandle?.get<Kid>(KidsScreen.KidsGuardians.key()))
            }

            val guardianUi: GuardianUi = viewModel.guardianUi.value

            // Idle is reported until the flow emits its first value.
            val creationState = viewModel.creationState.collectAsState(initial = UiState.Idle())

            var showLoadingDialog by remember {
                mutableStateOf(false)
            }

            // The loading flag is written during composition: Processing turns it on and Error
            // turns it off. Idle and Processed leave it as it was, so the dialog stays up after
            // Processed until navigation replaces the screen.
            when (creationState.value) {
                is UiState.Idle -> {}

                is UiState.Processing -> {
                    showLoadingDialog = true
                }

                is UiState.Processed -> {
                    // Keying the effect on the state value means navigating home is launched once
                    // per distinct Processed value, not on every recomposition.
                    LaunchedEffect(creationState.value) {
                        KidsScreen.KidsHome.navigateHome(navHostController, true)
                    }
                }

                is UiState.Error -> {
                    showLoadingDialog = false
                }
            }

            // Dismissing only clears the flag. A later recomposition that still sees Processing
            // sets it back to true and shows the dialog again.
            LoadingDialog(showDialog = showLoadingDialog, text = stringResource(id = R.string.creating_guardian_dialog_text)) {
                showLoadingDialog = false
            }

            Box(
                modifier = Modifier.padding(paddingValues)
            ) {
                Column(
                    modifier = Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Surface() {
                        Column(
                            modifier = Modifier.padding(16.dp)
                        ) {
                            // The title uses the nickname unless it is null or empty, and falls
                            // back to fullName otherwise. For example, nickname "" with fullName
                            // "Ana" gives "Ana". Before a kid is set, an empty string is used
                            // instead.
                            Text(
                                text = stringResource(
                                    id = R.string.guardians_list_title,
                                    guardianUi.kid?.let { kid ->
                                        if (kid.nickname.isNullOrEmpty()) kid.fullName else kid.nickname
                                    } ?: ""
                                ),
                                color = MaterialTheme.colors.onSurface,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Bold
                            )

                            LazyColumn() {
                                items(viewModel.guardians) { guardian ->
                                    GuardianItem(
                                        guardian = guardian,
                                        modifier = Modifier
                                            .clip(MaterialTheme.shapes.medium)
                                            .clickable {
                                                // The kid must be stored on the current entry before
                                                // navigating. Once the form is pushed, this entry
                                                // becomes its previous entry, which is where the
                                                // form can read the kid back.
                                                navHostController
                                                    .currentBackStackEntry
                                                    ?.savedStateHandle
                                                    ?.set(KidsScreen.KidsGuardiansForm.key(), guardianUi.kid)
                                                navHostController.navigate(KidsScreen.KidsGuardiansForm.route(guardian.id))
                                            }
                                    ) {
                                        RemoveGuardian(viewModel = viewModel, guardian = guardian)
                                    }
                                }
                            }

                        }
                    }

                    // The add button appears only when currentGuardian is non-null and isMain is
                    // true. A null guardian hides the button.
                    if (viewModel.currentGuardian?.isMain == true) {
                        CustomLargeButton(
                            text = stringResource(id = R.string.guardian_section_add_guardian_button),
                            onClick = {
                                KidsScreen.KidsGuardiansForm.navigateTo(navHostController, guardianUi.kid)
                            },
                            color = MaterialTheme.colors.primary
                        )
                    }
                }
            }
        }
    }


}

@Composable
fun RemoveGuardian(viewModel: KidsGuardiansViewModel, guardian: Guardian) {
    // When canRemove returns false for a guardian, neither the dialog nor the icon is composed, so
    // that row has no unlink action.
    if (viewModel.canRemove(guardian)) {
        // The open flag is remembered separately for each row. The icon sets it, and the dialog
        // resets it through setShowDialog.
        var showDialog by remember {
            mutableStateOf(false)
        }

        // Confirming unlinks by guardian id through the view model. Cancelling runs no action of
        // its own.
        CustomSmallAlertDialog(
            text = stringResource(id = R.string.guardian_section_dialog_text),
            cancelButtonText = stringResource(R.string.label_back),
            confirmButtonText = stringResource(R.string.label_unlink),
            onPositiveClick = {
                viewModel.removeGuardian(guardian.id)
            },
            onNegativeClick = {},
            showDialog = showDialog,
            setShowDialog = { showDialog = it }
        )

        // The button only opens the confirmation dialog; the guardian is removed after the user
        // confirms.
        IconButton(
            onClick = {
                showDialog = true
            }
        ) {
            Icon(
                imageVector = Icons.Default.PersonRemove,
                contentDescription = "Icon",
                tint = Color.Red
            )
        }
    }
}
