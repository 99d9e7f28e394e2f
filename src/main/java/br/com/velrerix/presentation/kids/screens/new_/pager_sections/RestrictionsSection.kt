/*
 * Builds the restrictions page of the new-kid form from the view model's state, with four toggle
 * rows and the text areas those toggles reveal. Each recomposition reads one snapshot of uiState,
 * and every edit goes back through viewModel.onEvent as a KidsFormChange. For food, allergy and
 * special-needs text, the matching check runs again on each keystroke only while the view model
 * already reports an error for that field. The general observations area is always shown and has
 * no error state or check.
 */
package br.com.velrerix.presentation.kids.screens.new_.pager_sections

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_text_area.TextArea
import br.com.velrerix.presentation.kids.screens.new_.KidsNewViewModel

import app.kids.edit.KidsFormChange

/**
 * Stateless row: the caller owns the boolean and receives each change through onValueChange, so
 * the switch only moves once the caller's state changes.
 */
@Composable
fun RestrictionToggleRow(
    modifier: Modifier = Modifier,
    icon: Painter,
    title: String,
    value: Boolean,
    onValueChange: (Boolean) -> Unit,
) {
    // The background comes before fillMaxWidth and padding, so it covers the full row width,
    // including the 8dp horizontal padding. SpaceBetween keeps the icon and title at the start and
    // the switch at the end.
    Row(
        modifier = modifier
            .background(
                color = MaterialTheme.colors.surface,
                shape = MaterialTheme.shapes.medium
            )
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = icon,
                contentDescription = null,
                tint = MaterialTheme.colors.primary,
            )
            // Padding on an unsized Spacer yields an 8dp gap, 4dp on each side, between the icon
            // and the title.
            Spacer(modifier = Modifier.padding(4.dp))
            Text(title)
        }
        Switch(
            checked = value,
            onCheckedChange = onValueChange
        )
    }
    // This Spacer sits outside the Row, so it lands in the caller's layout and adds about 8dp
    // below each row.
    Spacer(modifier = Modifier.padding(4.dp))
}

@Composable
fun RestrictionsSection(viewModel: KidsNewViewModel) {
    // One snapshot read serves every toggle and text area below in this composition.
    val state = viewModel.uiState.value
    // The whole section scrolls vertically. spacedBy(8.dp) separates only the header from the
    // inner column.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            stringResource(id = R.string.kids_new_restrictions_section_header),
            fontSize = 20.sp,
            fontWeight = FontWeight.Bold
        )

        Column(modifier = Modifier
            .padding(bottom = 24.dp)
            .fillMaxWidth()) {
            // The trailing lambda is onValueChange, so each toggle sends its new boolean as the
            // matching change event.
            RestrictionToggleRow(
                icon = painterResource(id = R.drawable.ic_kids_restriction_photo),
                title = stringResource(id = R.string.restrictions_photo_label),
                value = state.hasPhotoPermission
            ) { viewModel.onEvent(KidsFormChange.HasPhotoPermissionChanged(it)) }

            RestrictionToggleRow(
                icon = painterResource(id = R.drawable.ic_kids_restriction_food),
                title = stringResource(id = R.string.restrictions_food_label),
                value = state.hasFoodRestrictions
            ) { viewModel.onEvent(KidsFormChange.HasFoodRestrictionChanged(it)) }

            RestrictionToggleRow(
                icon = painterResource(id = R.drawable.ic_kids_restriction_allergies),
                title = stringResource(id = R.string.restrictions_allergy_label),
                value = state.hasAllergies,
            ) { viewModel.onEvent(KidsFormChange.HasAllergyChanged(it)) }

            RestrictionToggleRow(
                icon = painterResource(id = R.drawable.ic_kids_special_needs),
                title = stringResource(id = R.string.restrictions_special_label),
                value = state.hasSpecialNeeds
            ) { viewModel.onEvent(KidsFormChange.HasSpecialNeedsChanged(it)) }

            // The area is shown only while the toggle is on. Switching it off removes the area,
            // but nothing here clears state.foodRestrictions.
            if (state.hasFoodRestrictions) {
                // isError comes from state.foodRestrictionsError being non-null. The re-check
                // below is gated by the separate viewModel.hasFoodRestrictionsError.
                TextArea(
                    title = stringResource(id = R.string.restrictions_food_title),
                    placeholder = stringResource(id = R.string.restrictions_food_placeholder),
                    value = state.foodRestrictions,
                    maxLines = 4,
                    maxCharacters = 120,
                    isError = state.foodRestrictionsError != null,
                    onValueChanged = { newValue: String ->
                        viewModel.onEvent(KidsFormChange.FoodRestrictionsChanged(newValue))
                        if (viewModel.hasFoodRestrictionsError) {
                            // This runs after the change event and only while an error is already
                            // flagged. With no error, typing sends just the change event.
                            viewModel.checkFoodRestrictions()
                        }
                    }
                )
            }

            if (state.hasAllergies) {
                TextArea(
                    title = stringResource(id = R.string.restrictions_allergy_title),
                    placeholder = stringResource(id = R.string.restrictions_allergy_placeholder),
                    value = state.allergyObservations,
                    maxLines = 4,
                    maxCharacters = 120,
                    isError = state.allergyError != null,
                    onValueChanged = { newValue: String ->
                        viewModel.onEvent(KidsFormChange.AllergyObservationsChanged(newValue))
                        if (viewModel.hasAllergyError) {
                            // Same pattern as food: the allergy check runs again only while
                            // hasAllergyError is true.
                            viewModel.checkAllergyRestrictions()
                        }
                    }
                )
            }

            if (state.hasSpecialNeeds) {
                TextArea(
                    title = stringResource(id = R.string.restrictions_special_title),
                    placeholder = stringResource(id = R.string.restrictions_special_placeholder),
                    value = state.specialNeeds,
                    maxLines = 4,
                    maxCharacters = 120,
                    isError = state.specialNeedsError != null,
                    onValueChanged = { newValue: String ->
                        viewModel.onEvent(KidsFormChange.SpecialNeedsChanged(newValue))
                        if (viewModel.hasSpecialNeedsError) {
                            // Same pattern again: the special-needs check runs again only while
                            // hasSpecialNeedsError is true.
                            viewModel.checkSpecialNeeds()
                        }
                    }
                )
            }

            // The observations heading is a separate Text because the TextArea below gets no
            // title.
            Text(
                text = stringResource(id = R.string.restrictions_observations_title),
                modifier = Modifier.padding(horizontal = 8.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold
            )
            // Unlike the three conditional areas, this one passes no isError and triggers no
            // check, so only the change event is sent.
            TextArea(
                placeholder = stringResource(id = R.string.restrictions_observations_placeholder),
                value = state.observations,
                maxLines = 4,
                maxCharacters = 120,
                onValueChanged = { newValue: String -> viewModel.onEvent(KidsFormChange.ObservationsChanged(newValue)) },
            )
        }
    }
}
