/*
 * Renders a form for creating or editing one guardian of a kid and connects it to
 * KidsGuardiansFormViewModel. On first composition the screen reads a Kid from the previous back
 * stack entry and asks the view model to load the guardian. Every field edit and the save button
 * send a GuardianFormEvent to the view model. The screen reads the view model's form state and UI
 * state on each recomposition and renders them back. Values emitted on eventFlow show a loading
 * dialog and, once processing finishes, navigate back to the kids home screen.
 */
package br.com.velrerix.presentation.kids.screens.guardians.form

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Surface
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
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.Kinship
import br.com.velrerix.presentation.base.compose.Theme
import br.com.velrerix.presentation.base.compose.widgets.country_code_picker.Country
import br.com.velrerix.presentation.base.compose.widgets.country_code_picker.CountryPickerDefaults
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.CustomSmallAlertDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_dialog.LoadingDialog
import br.com.velrerix.presentation.base.compose.widgets.custom_drop_down.DropDownSelector
import br.com.velrerix.presentation.base.compose.widgets.custom_edit_text.OutlinedEditText
import br.com.velrerix.presentation.base.compose.widgets.form_surface_card.FormCard
import br.com.velrerix.presentation.base.compose.widgets.topbar.TopBar
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.new_.components.MainGuardianToggleRow
import app.kids.form.GuardianFormEvent
import app.kids.form.GuardianFormUi
import app.kids.form.RegistrationFormGuardianState
import app.text.transform.MaskVisualTransformation
import app.text.transform.PhoneVisualTransformation
import app.ui.model.UiState
import phoneinput.PhoneInputHelper
import com.hbb20.CountryCodePicker

/**
 * The guardianId is passed to loadGuardian unchanged and may be null. The top bar title switches
 * between edit and create depending on hasSelectedGuardian.
 */
@Composable
fun GuardianFormScreen(
    viewModel: KidsGuardiansFormViewModel,
    navHostController: NavHostController,
    guardianId: Int?
) {
    Theme {
        Scaffold(topBar = {
            TopBar(
                if (viewModel.hasSelectedGuardian()) stringResource(id = R.string.guardian_section_edit_guardian_button)
                else stringResource(id = R.string.guardian_section_create_guardian_button),
                onBackPressed = { navHostController.navigateUp() }
            )
        }) { paddings ->
            val guardianFormUI = viewModel.kidFormState.value
            // Both states are read on each recomposition and passed down to DropDownFields, so the
            // fields always show the view model's current values and errors.
            val guardianFormState = viewModel.guardianFormState.value

            val context = LocalContext.current

            // The flow is collected as Compose state with Idle as its starting value, so nothing
            // below reacts until the view model emits something else.
            val guardianCreationResponse by viewModel.eventFlow.collectAsState(
                initial = UiState.Idle()
            )

            // The remembered flag survives recompositions. It is set to true while processing, and
            // to false on an error or when the dialog is dismissed.
            var showLoadingDialog by remember {
                mutableStateOf(false)
            }
            // The Processed branch launches an effect keyed on the response object. Navigation
            // therefore runs once per new Processed value, not on every recomposition that still
            // sees it.
            when (guardianCreationResponse) {
                is UiState.Idle -> {}
                is UiState.Processing -> showLoadingDialog = true
                is UiState.Processed<*> -> LaunchedEffect(guardianCreationResponse) {
                    KidsScreen.KidsHome.navigateBack(navHostController, true)
                }
                is UiState.Error -> showLoadingDialog = false
            }

            LoadingDialog(
                showDialog = showLoadingDialog,
                text = stringResource(id = R.string.creating_guardian_dialog_text),
                onDismissRequest = { showLoadingDialog = false }
            )

            // The constant key makes this effect run only once, when it first enters composition.
            // The kid is looked up under kidKey in the previous entry's saved state and is null if
            // there is no previous entry or no value is stored.
            LaunchedEffect(true) {
                val kid =
                    navHostController.previousBackStackEntry?.savedStateHandle?.get<Kid>(
                        KidsScreen.KidsGuardiansForm.kidKey
                    )
                viewModel.loadGuardian(guardianId = guardianId, kid = kid)
            }

            Box(modifier = Modifier.padding(paddings), contentAlignment = Alignment.Center) {
                Column(
                    Modifier
                        .padding(16.dp)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    Column {
                        FormCard {
                            DropDownFields(
                                viewModel = viewModel,
                                guardianFormState = guardianFormState,
                                context = context,
                                guardianFormUI = guardianFormUI
                            )
                        }

                        // The toggle card below depends only on this lookup. If it returns null,
                        // or a guardian whose isMain is not true, the card and its dialog are left
                        // out entirely.
                        val guardian = viewModel.findMemberGuardian()

                        // The main-guardian toggle is shown only when the signed-in user is the
                        // kid's main guardian.
                        if (guardian?.isMain == true) {
                            // This state is remembered inside the if block, so it starts again as
                            // false whenever the block leaves and re-enters composition.
                            val (showDialog, setShowDialog) = remember { mutableStateOf(false) }

                            // Only the positive button changes the form, by sending
                            // MainGuardianChanged(true). Cancelling sends nothing, so the toggle
                            // keeps its previous value.
                            CustomSmallAlertDialog(
                                text = stringResource(id = R.string.new_main_guardian_dialog_text),
                                cancelButtonText = stringResource(id = R.string.label_cancel),
                                confirmButtonText = stringResource(id = R.string.label_confirm),
                                onPositiveClick = { viewModel.onEvent(GuardianFormEvent.MainGuardianChanged(true)) },
                                onNegativeClick = {},
                                showDialog = showDialog,
                                setShowDialog = setShowDialog
                            )

                            Spacer(modifier = Modifier.padding(top = 8.dp))
                            FormCard {
                                Surface(
                                    modifier = Modifier.padding(16.dp)
                                ) {
                                    MainGuardianToggleRow(
                                        value = guardianFormState.mainGuardian,
                                        onValueChange = {
                                            // Becoming the main guardian needs a confirmation first
                                            if (!guardianFormState.mainGuardian) {
                                                // Switching on only opens the dialog here; the
                                                // actual change waits for confirmation. Switching
                                                // off goes straight to the view model with the new
                                                // toggle value.
                                                setShowDialog(true)
                                            } else {
                                                viewModel.onEvent(GuardianFormEvent.MainGuardianChanged(it))
                                            }
                                        }
                                    )
                                }
                            }
                        }
                    }
                    val buttonColor = MaterialTheme.colors.primary
                    // Nothing is sent when isFormValid returns false. A valid form is submitted by
                    // sending the Empty event.
                    CustomLargeButton(
                        text = stringResource(id = R.string.label_save),
                        onClick = {
                            if (viewModel.isFormValid()) viewModel.onEvent(GuardianFormEvent.Empty)
                        },
                        color = buttonColor
                    )
                }
            }
        }
    }
}

/**
 * Every field follows the same pattern: first send its change event, then validate again only if
 * that field already has an error. A field with no error is not validated while the user types.
 * One that has an error is checked on each edit, so the error can clear as soon as the input
 * becomes correct.
 */
@Composable
private fun DropDownFields(
    viewModel: KidsGuardiansFormViewModel,
    guardianFormState: RegistrationFormGuardianState,
    context: Context,
    guardianFormUI: GuardianFormUi
) {
    Column(modifier = Modifier.padding(16.dp)) {
        OutlinedEditText(
            value = guardianFormState.name,
            label = stringResource(id = R.string.guardian_form_name_label),
            onValueChange = {
                viewModel.onEvent(GuardianFormEvent.NameChanged(it))
                if (viewModel.hasNameError()) viewModel.validateNameField()
            },
            isError = guardianFormState.nameError != null
        )

        // The options are the localized strings, so the selection comes back as text. It has to be
        // mapped back to a Kinship below.
        val relationshipOptions =
            stringArrayResource(id = R.array.guardian_form_relation_options).toList()

        DropDownSelector(
            modifier = Modifier.padding(top = 8.dp),
            label = stringResource(id = R.string.kid_form_relation_label),
            suggestions = relationshipOptions,
            value = stringResource(id = guardianFormState.kinship.stringResource),
            onValueChange = { selected ->
                val kinship = Kinship.values().firstOrNull {
                    // Each Kinship's string is resolved through context because this lambda is not
                    // composable. The first match wins; text that matches none becomes
                    // Kinship.NONE.
                    context.getString(it.stringResource) == selected
                } ?: Kinship.NONE
                viewModel.onEvent(GuardianFormEvent.KinshipChanged(kinship))
                if (viewModel.hasKinshipError()) viewModel.validateKinshipField()
            },
            isError = guardianFormState.kinshipError != null
        )

        // The count limits input to 11 characters. Each # in the mask stands for one character, so
        // 3+3+3+2 placeholders fit exactly 11 digits. For example, 12345678901 is displayed as
        // 123.456.789-01 while the state keeps only the digits.
        OutlinedEditText(
            modifier = Modifier.padding(top = 8.dp),
            value = guardianFormState.cpf,
            label = stringResource(id = R.string.guardian_form_cpf_label),
            count = 11,
            onValueChange = {
                viewModel.onEvent(GuardianFormEvent.CpfChanged(it))
                if (viewModel.hasCpfError()) viewModel.validateCpfField()
            },
            visualTransformation = MaskVisualTransformation("###.###.###-##"),
            keyboardType = KeyboardType.Number,
            isError = guardianFormState.cpfError != null
        )

        OutlinedEditText(
            modifier = Modifier.padding(top = 8.dp),
            value = guardianFormState.email,
            label = stringResource(id = R.string.guardian_form_email_label),
            onValueChange = {
                viewModel.onEvent(GuardianFormEvent.EmailChanged(it))
                if (viewModel.hasEmailError()) viewModel.validateEmailField()
            },
            isError = guardianFormState.emailError != null
        )

        // Both the length limit and the phone formatting are keyed by viewModel.countryIsoUpper,
        // so a new country changes both on the next recomposition.
        OutlinedEditText(
            modifier = Modifier.padding(top = 8.dp),
            value = guardianFormState.phone,
            count = PhoneInputHelper.getMaxLength(viewModel.countryIsoUpper),
            isError = guardianFormState.phoneError != null,
            label = stringResource(id = R.string.guardian_form_phone_label),
            onValueChange = {
                viewModel.onEvent(GuardianFormEvent.PhoneChanged(it))
                if (viewModel.hasPhoneError()) viewModel.validatePhoneField()
            },
            visualTransformation = PhoneVisualTransformation(countryCode = viewModel.countryIsoUpper),
            keyboardType = KeyboardType.Phone,
            leadingIcon = {
                AndroidView(
                    factory = {
                        CountryCodePicker(it).apply {
                            // The factory runs once, when the picker view is created. These
                            // settings are not applied again later.
                            showNameCode(false)
                            showArrow(false)
                            setCountryPreference(CountryPickerDefaults.preferredCountries())
                            // When the user picks a country, the listener builds a Country from
                            // the picker's current name code, code and name and passes it to the
                            // view model. The update block below runs on each recomposition and
                            // sets the picker to guardianFormUI.country.nameCode, keeping the view
                            // matched to the view model's country.
                            setOnCountryChangeListener {
                                val country = Country(selectedCountryNameCode, selectedCountryCode, selectedCountryName)
                                viewModel.onCountryChanged(country)
                            }
                        }
                    },
                    update = { view ->
                        view.setCountryForNameCode(guardianFormUI.country.nameCode)
                    }
                )
            }
        )
    }
}
