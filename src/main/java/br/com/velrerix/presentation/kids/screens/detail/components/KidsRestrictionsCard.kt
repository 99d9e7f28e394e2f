/*
 * Renders a child's restrictions as a summary card of icon-and-text lines, followed by a detail
 * card for each text field that has content. KidsRestrictionsCard passes the KidsRestrictions
 * model to RestrictionItems, which turns each field into a yes/no line, and to
 * KidsRestrictionsDetailCard, which shows the raw text. RestrictionItem is the shared row layout:
 * a nullable flag chooses the icon emphasis and which of two strings appears. The can-go-alone
 * line depends on a boolean read from the SessionManager singleton during composition.
 */
package br.com.velrerix.presentation.kids.screens.detail.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.KidsRestrictions
import br.com.velrerix.presentation.kids.screens.detail.widget.CustomCard
import session.SessionManager

/**
 * Stacks the summary card and then the food, allergy, special and other text cards in one column;
 * the caller's modifier reaches only the summary card, so the detail cards keep their default
 * layout.
 */
@Composable
internal fun KidsRestrictionsCard(
    restrictions: KidsRestrictions,
    modifier: Modifier = Modifier
) {
    Column {
        CustomCard(
            modifier = modifier,
            title = stringResource(id = R.string.kids_detail_restriction_section),
            content = {
                RestrictionItems(restrictions = restrictions)
            }
        )

        // Each detail card collapses to nothing when its text is null or empty, so a child with
        // only an allergy note gets the summary plus a single allergy card.
        KidsRestrictionsDetailCard(
            title = stringResource(id = R.string.kids_detail_restriciton_food_section),
            content = restrictions.food
        )

        KidsRestrictionsDetailCard(
            title = stringResource(id = R.string.kids_detail_restriciton_allergy_section),
            content = restrictions.allergy
        )

        KidsRestrictionsDetailCard(
            title = stringResource(id = R.string.kids_detail_restriciton_special_section),
            content = restrictions.special
        )

        // The "other" field has no line in the summary, so observations appear only through this
        // card.
        KidsRestrictionsDetailCard(
            title = stringResource(id = R.string.kids_detail_observations_section),
            content = restrictions.other
        )
    }
}

/**
 * Food, allergy and special count as present exactly when their text is non-null and non-empty,
 * which is the same test the detail cards use to appear, so every "has restriction" line has a
 * matching detail card below.
 */
@Composable
fun RestrictionItems(restrictions: KidsRestrictions) {
    Column {
        // The `!!` in the icon choice throws on null, so showPhoto must be set here; the same flag
        // also drives this line's text and emphasis.
        RestrictionItem(
            restriction = restrictions.showPhoto,
            icon = painterResource(
                id = if (restrictions.showPhoto!!) {
                    R.drawable.ic_kids_no_restriction_photo
                } else R.drawable.ic_kids_restriction_photo
            ),
            positiveText = stringResource(id = R.string.kids_detail_restriction_can_take_photo),
            negativeText = stringResource(id = R.string.kids_detail_restriction_cant_take_photo)
        )

        RestrictionItem(
            restriction = !restrictions.food.isNullOrEmpty(),
            icon = painterResource(id = R.drawable.ic_kids_restriction_food),
            positiveText = stringResource(id = R.string.kids_detail_has_restriction_food),
            negativeText = stringResource(id = R.string.kids_detail_no_restriction_food)
        )

        RestrictionItem(
            restriction = !restrictions.allergy.isNullOrEmpty(),
            icon = painterResource(id = R.drawable.ic_kids_restriction_allergies),
            positiveText = stringResource(id = R.string.kids_detail_has_restriction_allergy),
            negativeText = stringResource(id = R.string.kids_detail_no_restriction_allergy)
        )

        RestrictionItem(
            restriction = !restrictions.special.isNullOrEmpty(),
            icon = painterResource(id = R.drawable.ic_kids_special_needs),
            positiveText = stringResource(id = R.string.kids_detail_has_restriction_special),
            negativeText = stringResource(id = R.string.kids_detail_no_restriction_special)
        )

        // Only shown when the authorized-children check-in/check-out setting is enabled
        if (SessionManager.getInstance().getBoolean("CHECK_IN_CHECK_OUT_AUTHORIZED_CHILDREN", false)) {
            // canGoAlone is passed as it is, so a null value shows the "can't go alone" text.
            RestrictionItem(
                restriction = restrictions.canGoAlone,
                icon = painterResource(id = R.drawable.ic_kids_can_go_alone),
                positiveText = stringResource(id = R.string.kids_detail_can_go_alone),
                negativeText = stringResource(id = R.string.kids_detail_cant_go_alone)
            )
        }
    }
}

/**
 * Only restriction == true counts as positive: false and null both show negativeText with a
 * 0.6-alpha icon tinted on_surface_variant, while true shows positiveText at full opacity in
 * on_surface.
 */
@Composable
fun RestrictionItem(
    modifier: Modifier = Modifier,
    restriction: Boolean?,
    icon: Painter,
    positiveText: String,
    negativeText: String
) {
    Row(modifier = modifier.padding(top = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .alpha(if (restriction == true) 1.0f else 0.6f),
            tint = if (restriction == true) colorResource(id = R.color.on_surface) else colorResource(id = R.color.on_surface_variant)
        )

        Spacer(modifier = Modifier.width(8.dp))

        Text(
            text = if (restriction == true) positiveText else negativeText,
            fontSize = 18.sp
        )
    }
}
