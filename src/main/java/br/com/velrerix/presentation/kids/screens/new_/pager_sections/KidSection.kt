/*
 * Builds the scrollable "new kid" form section: name, nickname, birthdate, gender, kinship and
 * photo, plus an optional check-in/out authorisation block. Every field renders from the view
 * model's form state. Every edit except the photo goes back as a KidsFormChange event through
 * onEvent. For the four text and dropdown fields, the matching check is re-run only while that
 * field is already flagged as wrong, so an error is re-evaluated on each change but is not raised
 * here for a field that has none. The modal sheet state and coroutine scope are only passed
 * through to the photo picker.
 */
package br.com.velrerix.presentation.kids.screens.new_.pager_sections

import android.net.Uri
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Gender
import br.com.velrerix.domain.model.kids.Kinship
import br.com.velrerix.presentation.base.compose.widgets.custom_drop_down.DropDownSelector
import br.com.velrerix.presentation.base.compose.widgets.custom_edit_text.OutlinedEditText
import br.com.velrerix.presentation.base.compose.widgets.custom_image_picker.imagePicker
import br.com.velrerix.presentation.base.compose.widgets.form_surface_card.FormCard
import br.com.velrerix.presentation.kids.screens.new_.KidsNewViewModel
import app.kids.edit.KidsFormChange
import app.text.transform.MaskVisualTransformation
import kotlinx.coroutines.CoroutineScope

@Composable
fun KidSection(
    modalBottomSheetState: ModalBottomSheetState,
    coroutineScope: CoroutineScope,
    viewModel: KidsNewViewModel
) {
    // This snapshot is read once per composition, and every field below takes its value and most
    // of its error flags from it.
    val formState = viewModel.formState.value
    // stringResource is composable and cannot be called inside the onValueChange lambdas, so the
    // context is captured here to resolve enum labels when a dropdown choice arrives.
    val context = LocalContext.current

    // The column scrolls because the cards together can be taller than the screen.
    Column(
        modifier = Modifier
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = stringResource(id = R.string.kids_new_kid_section_header),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )
        FormCard {
            Column(
                Modifier
                    .padding(16.dp)
            ) {
                // The NameChanged event is sent before checkName, so the check runs after the new
                // text has been handed to the view model. The error flag comes from
                // viewModel.hasNameError, not from formState.
                OutlinedEditText(
                    title = stringResource(id = R.string.kid_section_name_label_title),
                    label = stringResource(id = R.string.kid_section_name_label),
                    value = formState.name,
                    onValueChange = { value ->
                        viewModel.onEvent(KidsFormChange.NameChanged(value))

                        if (viewModel.hasNameError) viewModel.checkName()
                    },
                    count = 120,
                    isError = viewModel.hasNameError
                )
                // This field follows the same pattern as name: the event comes first, and it is
                // re-checked only when hasNicknameError is already set.
                OutlinedEditText(
                    modifier = Modifier.padding(top = 8.dp),
                    title = stringResource(id = R.string.kid_section_nickname_label_title),
                    label = stringResource(id = R.string.kid_section_nickname_label),
                    value = formState.nickname,
                    onValueChange = { value ->
                        viewModel.onEvent(KidsFormChange.NicknameChanged(value))

                        if (viewModel.hasNicknameError) viewModel.checkNickname()
                    },
                    count = 60,
                    isError = viewModel.hasNicknameError
                )
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    // The mask has eight # slots, matching count = 8. Because a visual
                    // transformation changes only what is drawn, typing 01022015 stores "01022015"
                    // and shows "01/02/2015". Unlike name and nickname, the error flag is read
                    // from formState.birthdateError rather than the view model's has-flag.
                    OutlinedEditText(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.kid_section_birthday_label_title),
                        label = stringResource(id = R.string.kid_section_birthday_label),
                        value = formState.birthdate,
                        onValueChange = { value ->
                            viewModel.onEvent(KidsFormChange.BirthdateChanged(value))

                            if (viewModel.hasBirthdateError) viewModel.checkBirthdate()
                        },
                        visualTransformation = MaskVisualTransformation("##/##/####"),
                        count = 8,
                        keyboardType = KeyboardType.Number,
                        isError = formState.birthdateError != null
                    )
                    // The current gender is shown by its localized label. On selection, the chosen
                    // text is matched against each Gender's localized label. An option in
                    // gender_options whose text equals no enum label becomes Gender.NONE instead
                    // of failing.
                    DropDownSelector(
                        modifier = Modifier.weight(1f),
                        title = stringResource(id = R.string.kid_section_gender_label_title),
                        label = stringResource(id = R.string.kid_section_gender_label),
                        suggestions = stringArrayResource(id = R.array.gender_options).toList(),
                        value = stringResource(id = formState.gender.stringResource),
                        onValueChange = { value ->
                            viewModel.onEvent(
                                KidsFormChange.GenderChanged(
                                    Gender.values().firstOrNull { context.getString(it.stringResource) == value }
                                        ?: Gender.NONE
                                )
                            )

                            if (viewModel.hasGenderError) viewModel.checkGender()
                        },
                        isError = formState.genderError != null
                    )
                }
            }
        }

        // Kinship uses the same label-to-enum lookup as gender, with Kinship.NONE as the fallback
        // when no label matches the selected text.
        FormCard {
            Surface(modifier = Modifier.padding(16.dp)) {
                DropDownSelector(
                    title = stringResource(id = R.string.kid_form_relation_title),
                    label = stringResource(id = R.string.kid_form_relation_label),
                    suggestions = stringArrayResource(id = R.array.guardian_form_relation_options).toList(),
                    value = stringResource(id = formState.kinship.stringResource),
                    onValueChange = { value ->
                        viewModel.onEvent(
                            KidsFormChange.KinshipChanged(
                                Kinship.values().firstOrNull { context.getString(it.stringResource) == value }
                                    ?: Kinship.NONE
                            )
                        )

                        if (viewModel.hasKinshipError) viewModel.checkKinship()
                    },
                    isError = formState.kinshipError != null
                )
            }
        }

        FormCard {
            Surface(modifier = Modifier.padding(16.dp)) {
                // The photo is held as a string. An empty string is turned into a null Uri rather
                // than parsed, so the picker receives no image in that case.
                imagePicker(
                    title = stringResource(id = R.string.kid_section_photo_label_title),
                    modalBottomSheetState = modalBottomSheetState,
                    coroutineScope = coroutineScope,
                    imageUri = formState.photo.takeIf { it.isNotEmpty() }?.let { Uri.parse(it) },
                    isError = viewModel.hasPhotoError
                )
            }
        }

        // This block appears only when the kidsNewUI flag checkInCheckoutAuthorizedChildren is
        // true. When it is false, neither the toggle nor the warning is composed.
        if (viewModel.kidsNewUI.value.checkInCheckoutAuthorizedChildren) {
            FormCard {
                Column(Modifier.padding(16.dp)) {
                    // The toggle reads canGoAlone from viewModel.uiState, not from formState, but
                    // it writes back through the same onEvent path as the other fields.
                    RestrictionToggleRow(
                        icon = painterResource(id = R.drawable.ic_checkin),
                        title = "Autorizo fazer check-in/out",
                        value = viewModel.uiState.value.canGoAlone,
                        onValueChange = {
                            viewModel.onEvent(KidsFormChange.CanGoAloneChanged(it))
                        }
                    )

                    // The same small shape is given to both the border and the Surface, so the red
                    // outline follows the rounded corners of the tinted background. The warning is
                    // shown whatever the toggle's current value.
                    Surface(
                        color = colorResource(id = R.color.error_background),
                        modifier = Modifier.border(
                            2.dp,
                            colorResource(id = R.color.error),
                            MaterialTheme.shapes.small
                        ),
                        shape = MaterialTheme.shapes.small,
                    ) {
                        KidSectionErrorNotice()
                    }
                }
            }
        }
    }
}

/** The warning under the check-in/out authorisation: the kid may then be checked in and out alone. */
@Composable
private fun KidSectionErrorNotice() {
    Row(modifier = Modifier.padding(8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // With a null contentDescription, accessibility services skip the icon, and only the text
        // next to it is read out.
        Icon(
            painter = painterResource(id = R.drawable.ic_warning),
            contentDescription = null,
            tint = colorResource(id = R.color.error)
        )
        Text(text = stringResource(id = R.string.kid_section_can_go_alone_notice), color = colorResource(id = R.color.error))
    }
}
