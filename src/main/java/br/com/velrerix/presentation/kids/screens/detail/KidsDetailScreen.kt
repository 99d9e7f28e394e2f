/*
 * Lays out a kid's detail as one scrolling column of sections 16 dp apart. It builds the
 * restrictions summary from the kid's fields and hands the kid and the view model on to the
 * guardians and history cards.
 */
package br.com.velrerix.presentation.kids.screens.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.KidsRestrictions
import br.com.velrerix.presentation.kids.screens.detail.components.KidsGuardiansCard
import br.com.velrerix.presentation.kids.screens.detail.components.KidsMonthlyHistoryCard
import br.com.velrerix.presentation.kids.screens.detail.components.KidsRestrictionsCard

/** A kid's detail: name, restrictions, guardians with their call button, and the monthly history. */
@Composable
fun KidsDetailScreen(navHostController: NavHostController, viewModel: KidsDetailViewModel, kid: Kid) {
    // Scroll comes before padding, so the 16 dp padding sits inside the scrolled content and
    // scrolls with it.
    Column(
        modifier = Modifier.verticalScroll(rememberScrollState()).padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(text = kid.fullName.orEmpty(), style = MaterialTheme.typography.h6, fontWeight = FontWeight.Bold)
        // Each restriction text is passed only when its flag is exactly true, so a false or null
        // flag hides the text even if one is stored. Observations are always passed, and a null
        // showPhoto counts as false.
        KidsRestrictionsCard(
            KidsRestrictions(
                showPhoto = kid.showPhoto ?: false,
                food = kid.foodRestrictions.takeIf { kid.hasFoodRestrictions == true },
                allergy = kid.allergies.takeIf { kid.hasAllergies == true },
                special = kid.specialNeeds.takeIf { kid.hasSpecialNeeds == true },
                other = kid.observations,
                canGoAlone = kid.canGoAlone,
            ),
        )
        KidsGuardiansCard(kid, viewModel, navHostController)
        KidsMonthlyHistoryCard(kid.classroomHistory, viewModel)
    }
}
