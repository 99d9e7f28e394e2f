/*
 * Shows a titled card that lists the kids in the given list, one row per kid with photo and full
 * name, and draws nothing when the list is null or empty. KidsWithSameGuardianCard passes each kid
 * to SameGuardianItem inside CustomCard's content slot.
 */
package br.com.velrerix.presentation.kids.screens.detail.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.presentation.kids.screens.detail.widget.CustomCard
import br.com.velrerix.presentation.kids.screens.new_.components.UserField

@Composable
fun KidsWithSameGuardianCard(kidsWithSameGuardian: List<Kid>?, modifier: Modifier) {
    // The early return skips both the spacer and the card, so a null or empty list leaves no gap.
    if (kidsWithSameGuardian.isNullOrEmpty()) return

    Spacer(modifier = Modifier.height(8.dp))

    CustomCard(
        modifier = modifier,
        title = stringResource(id = R.string.kids_detail_same_guardian_section),
        content = {
            kidsWithSameGuardian.onEach {
                // Rows are emitted in list order, and the list that onEach returns is discarded.
                SameGuardianItem(kid = it)
            }
        }
    )
}

@Composable
fun SameGuardianItem(kid: Kid) {
    // Each row has a fixed 64dp height, fills the card width and sits on the surface color.
    UserField(
        modifier = Modifier
            .height(64.dp)
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        photo = kid.photo,
        name = kid.fullName
    ) { }
}
