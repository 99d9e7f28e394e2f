/*
 * Renders one guardian as a card-like row in a Compose list: the guardian's photo, a header line
 * with kinship, membership status and an optional star, the full name beneath it, and a
 * caller-supplied icon slot on the right. All content comes from the passed Guardian, and null
 * fields fall back to placeholder text. The layout uses intrinsic heights so the vertical divider
 * and the filling row get a bounded height.
 */
package br.com.velrerix.presentation.kids.screens.guardians.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.sharp.Star
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.presentation.base.compose.widgets.custom_divider.CustomDivider
import br.com.velrerix.presentation.base.compose.widgets.custom_image_view.CustomProfileImageView

/**
 * The modifier parameter is applied only to the Surface, so the 8 dp top spacer is never affected
 * by the caller's modifier.
 */
@Composable
fun GuardianItem(
    modifier: Modifier = Modifier,
    guardian: Guardian,
    icon: @Composable () -> Unit,
) {
    // The outer Column places an 8 dp gap above the Surface, outside its background, so stacked
    // items are separated by that gap.
    Column {
        Spacer(modifier = Modifier.height(8.dp))

        // IntrinsicSize.Min bounds the Surface to its content's minimum height, so the inner Row's
        // fillMaxSize takes that height rather than all the height the parent offers.
        Surface(
            modifier = modifier
                .height(IntrinsicSize.Min)
                .fillMaxWidth(),
            color = MaterialTheme.colors.background,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceEvenly,
            ) {
                // Together with the Box's weight of 1f, this gives the info part 7/8 of the row
                // width left after the 16 dp padding on each side; for example, a 360 dp wide row
                // leaves 328 dp, split into 287 dp and 41 dp.
                Row(
                    modifier = Modifier.weight(7f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CustomProfileImageView(
                        image = guardian.member?.basicUserPerson?.photo,
                        shape = CircleShape,
                    )

                    // This Spacer has no content of its own, so padding of 4 dp on every side
                    // makes it 8 dp wide.
                    Spacer(modifier = Modifier.padding(4.dp))

                    Column {
                        // IntrinsicSize.Min gives the divider's fillMaxHeight a finite height
                        // equal to the tallest of the texts or the star.
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Min),
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Text(
                                text = stringResource(id = guardian.kinship?.stringResource ?: R.string.empty),
                                color = MaterialTheme.colors.secondary,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                            )

                            // Vertical separator between kinship and membership status
                            CustomDivider(
                                modifier = Modifier
                                    .padding(horizontal = 8.dp)
                                    .fillMaxHeight()
                                    .width(1.dp),
                            )

                            Text(
                                text = if (guardian.member != null) {
                                    stringResource(id = R.string.kids_detail_guardian_is_member)
                                } else {
                                    stringResource(id = R.string.kids_detail_guardian_is_visitor)
                                },
                                color = colorResource(R.color.on_surface_variant),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                            )

                            // isMain is nullable, and null is treated like false, so the star is
                            // drawn only for an explicit true.
                            if (guardian.isMain == true) {
                                Spacer(modifier = Modifier.width(8.dp))

                                Icon(
                                    imageVector = Icons.Sharp.Star,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(16.dp),
                                    tint = MaterialTheme.colors.secondary,
                                )
                            }
                        }

                        Text(
                            text = guardian.fullName ?: "-",
                            color = colorResource(R.color.on_surface_variant),
                            fontSize = 14.sp,
                        )
                    }
                }

                // The caller's icon composable is drawn inside this Box, which gets the remaining
                // 1/8 share of the row width.
                Box(
                    modifier = Modifier
                        .weight(1f),
                    content = { icon() },
                )
            }
        }
    }
}
