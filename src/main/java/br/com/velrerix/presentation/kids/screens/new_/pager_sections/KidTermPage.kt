/*
 * Builds the consent-term page of the kid registration pager as one scrolling list: eight titled,
 * iconed sections of term text, then a divider and reject and accept buttons. KidTermPage
 * assembles the section data from helper composables. Each helper returns a list of paragraphs,
 * and each paragraph is a list of CustomText runs that MultiTextWidget renders under the section's
 * icon and title. Two helpers add live values: the kid's name from the view model's form state,
 * and the logged-in person's full name and subgroup name from the SessionManager singleton. The
 * buttons only forward to the view model's rejectTerm and acceptTerm.
 */
package br.com.velrerix.presentation.kids.screens.new_.pager_sections

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_button.CustomLargeButton
import br.com.velrerix.presentation.base.compose.widgets.multi_text.CustomText
import br.com.velrerix.presentation.base.compose.widgets.multi_text.MultiTextWidget
import br.com.velrerix.presentation.kids.screens.new_.KidsNewViewModel


import session.SessionManager

@Composable
fun KidTermPage(viewModel: KidsNewViewModel) {
    // The list is rebuilt on every recomposition, with no remember, and the sections appear in the
    // order written here. The helpers are marked @Composable because stringResource can only be
    // called during composition.
    val data = listOf(
        KidTermSection(
            title = stringResource(R.string.kids_term_holders),
            iconResource = R.drawable.ic_kids_term_group,
            texts = getHoldersText(viewModel)
        ),
        KidTermSection(
            title = stringResource(R.string.kids_term_goal),
            iconResource = R.drawable.ic_kids_term_lamp,
            texts = getGoalText()
        ),
        KidTermSection(
            title = stringResource(R.string.kids_term_personal_data),
            iconResource = R.drawable.ic_filled_person,
            texts = getPersonalDataText()
        ),
        KidTermSection(
            title = stringResource(R.string.kids_term_quality_and_veracity),
            iconResource = R.drawable.ic_kids_term_check,
            texts = getQualityAndVeracityText()
        ),
        KidTermSection(
            title = stringResource(R.string.kids_term_data_right),
            iconResource = R.drawable.ic_kids_term_bank,
            texts = getDataRightText()
        ),
        KidTermSection(
            title = stringResource(R.string.kids_term_data_sharing),
            iconResource = R.drawable.ic_kids_term_star,
            texts = getDataSharingText()
        ),
        KidTermSection(
            title = stringResource(R.string.kids_term_security_measures),
            iconResource = R.drawable.ic_kids_download,
            texts = getSecurityMeasuresText()
        ),
        KidTermSection(
            title = stringResource(R.string.kids_term_conditions_acceptance),
            iconResource = R.drawable.ic_warning,
            texts = getConditionsAcceptanceText()
        ),
    )

    // The padding wraps the whole list, so every item, including the button block, is inset 16dp
    // on all sides.
    LazyColumn(modifier = Modifier.padding(16.dp)) {
        // This spacer adds to the list padding, so the first section starts 32dp below the
        // column's top edge.
        item { Spacer(modifier = Modifier.height(16.dp)) }

        // The index is ignored, and no key is given, so lazy items are identified by position in
        // data.
        itemsIndexed(data) { _, section ->
            MultiTextWidget(
                iconResource = section.iconResource,
                title = section.title,
                texts = section.texts
            )
        }

        // Buttons.
        item {
            // Everything in this block is a single lazy item, so the spacers, divider and both
            // buttons scroll in and out together after the last section.
            Spacer(modifier = Modifier.height(16.dp))

            // The divider uses the onSurface color at 20% alpha to separate the term text from the
            // buttons.
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colors.onSurface.copy(alpha = 0.2f)
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Reject passes outlined = true, while accept leaves that parameter at the widget's
            // default.
            CustomLargeButton(
                text = stringResource(R.string.kids_term_reject_term_button),
                onClick = { viewModel.rejectTerm() },
                outlined = true,
            )

            Spacer(modifier = Modifier.height(16.dp))

            // Accepting only opens the form: the kid is sent by the last step's save.
            CustomLargeButton(
                text = stringResource(R.string.kids_term_accept_term_button),
                onClick = { viewModel.acceptTerm() },
            )
        }
    }
}

/**
 * Returns one paragraph of four runs that alternate fixed text with bold names in the onBackground
 * color. The kid's name is read from formState.value during composition. The responsible's name
 * becomes an empty string when the session has no basicUserPerson, so the paragraph still renders
 * with a blank run. The color is given as a lambda, so the theme color is looked up only when
 * CustomText invokes it.
 */
@Composable
fun getHoldersText(viewModel: KidsNewViewModel): List<List<CustomText>> {
    return listOf(
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_holders_main),
            ),
            CustomText(
                text = viewModel.formState.value.name,
                isBold = true,
                color = { MaterialTheme.colors.onBackground }
            ),
            CustomText(
                text = stringResource(R.string.kids_term_holders_responsible),
            ),
            CustomText(
                text = SessionManager.getInstance().basicUserPerson?.fullName.orEmpty(),
                isBold = true,
                color = { MaterialTheme.colors.onBackground }
            )
        )
    )
}

/**
 * The subgroup name is bold but, unlike the holder names, gets no color override, so it keeps
 * CustomText's default color. A missing subgroup yields an empty bold run between the two
 * descriptions.
 */
@Composable
fun getGoalText(): List<List<CustomText>> {
    return listOf(
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_goal_first_description),
            ),
            CustomText(
                text = SessionManager.getInstance().subGroup?.name.orEmpty(),
                isBold = true,
            ),
            CustomText(
                text = stringResource(R.string.kids_term_goal_second_description),
            ),
        )
    )
}

/**
 * Each data item is its own single-run paragraph rather than one run within a shared paragraph, so
 * MultiTextWidget receives five separate paragraphs here.
 */
@Composable
fun getPersonalDataText(): List<List<CustomText>> {
    return listOf(
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_personal_data_resposible_name),
            )
        ),
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_personal_data_responsible_email),
            )
        ),
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_personal_data_birthday),
            )
        ),
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_personal_data_health),
            )
        ),
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_personal_data_religious_conviction),
            )
        )
    )
}

/**
 * This helper and the ones below each produce exactly one paragraph with one plain run holding the
 * section's description string.
 */
@Composable
fun getQualityAndVeracityText(): List<List<CustomText>> {
    return listOf(
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_quality_and_veracity_description),
            ),
        )
    )
}

@Composable
fun getDataRightText(): List<List<CustomText>> {
    return listOf(
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_data_right_description),
            ),
        )
    )
}

@Composable
fun getDataSharingText(): List<List<CustomText>> {
    return listOf(
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_data_sharing_description),
            ),
        )
    )
}

@Composable
fun getSecurityMeasuresText(): List<List<CustomText>> {
    return listOf(
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_security_measures_description),
            ),
        )
    )
}

/**
 * This is the last section in data, so its text sits directly above the divider and the buttons.
 */
@Composable
fun getConditionsAcceptanceText(): List<List<CustomText>> {
    return listOf(
        listOf(
            CustomText(
                text = stringResource(R.string.kids_term_conditions_acceptance_description),
            ),
        )
    )
}
