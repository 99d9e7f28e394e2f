/*
 * Shows a kid's guardians inside a titled card, with one row per guardian and a phone button on
 * each row that hands that guardian's cellphone to the view model's call action. A header button
 * in the card navigates to the full guardians screen for the same kid. The screen passes in the
 * kid, the view model and the navigation controller.
 */
package br.com.velrerix.presentation.kids.screens.detail.components

import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.PeopleAlt
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.kids.navigation.KidsScreen
import br.com.velrerix.presentation.kids.screens.detail.KidsDetailViewModel
import br.com.velrerix.presentation.kids.screens.detail.widget.CustomCard
import br.com.velrerix.presentation.kids.screens.guardians.components.GuardianItem

/**
 * Nothing here holds state, so each recomposition rebuilds the rows from the current `kid` value.
 * Rows follow the order of the relatives list.
 */
@Composable
fun KidsGuardiansCard(
    kid: Kid?,
    viewModel: KidsDetailViewModel,
    navHostController: NavHostController,
    modifier: Modifier = Modifier,
) {
    // If either `kid` or its `relatives` is null, the card is not drawn at all. An empty list
    // still draws the card, with its title and header button but no rows. Inside the rows, a
    // guardian with no cellphone passes "-" to `callPhoneNumber`. The `context` it gets is read
    // from `LocalContext` during composition, since a click lambda cannot read composition locals.
    kid?.relatives?.let { guardians ->
        CustomCard(
            modifier = modifier,
            title = stringResource(id = R.string.kids_detail_guardians_section),
            content = {
                guardians.forEach { guardian ->
                    GuardianItem(
                        modifier = Modifier.clip(MaterialTheme.shapes.medium),
                        guardian = guardian,
                        icon = {
                            val context = LocalContext.current
                            IconButton(
                                onClick = { viewModel.callPhoneNumber(guardian.cellphone ?: "-", context) },
                                content = {
                                    Icon(
                                        painter = painterResource(id = R.drawable.icon_phone),
                                        contentDescription = null
                                    )
                                }
                            )
                        }
                    )
                }
            },
            icon = {
                IconButton(
                    onClick = { KidsScreen.KidsGuardians.navigate(navHostController, kid) },
                    content = {
                        Icon(
                            imageVector = Icons.Rounded.PeopleAlt,
                            contentDescription = null
                        )
                    }
                )
            }
        )
    }
}
