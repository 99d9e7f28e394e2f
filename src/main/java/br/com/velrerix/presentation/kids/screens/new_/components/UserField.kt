/*
 * Draws a horizontally centered row holding a user's avatar and bold name, followed by a slot
 * whose content the caller supplies. The avatar is the photo string loaded asynchronously with
 * Coil, or a bundled placeholder drawable when no photo is given.
 */
package br.com.velrerix.presentation.kids.screens.new_.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.velrerix.comevangmissaocristo.R

import coil.compose.rememberAsyncImagePainter

@Composable
fun UserField(
    modifier: Modifier,
    photo: String?,
    name: String?,
    icon: @Composable () -> Unit,
) {
    Column {
        // The 8 dp gap sits above the Box and outside the caller's modifier, so any background or
        // border passed in does not cover it.
        Spacer(
            modifier = Modifier.height(Dp(8f))
        )

        Box(modifier = modifier) {
            // The centered arrangement keeps the avatar-and-name group and the trailing icon
            // together in the middle of the padded full-width row, instead of pushing them to the
            // edges.
            Row(
                modifier = Modifier
                    .padding(16.dp)
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both a null and an empty string fall through to the placeholder, so an empty
                    // URL never reaches the image loader.
                    if (!photo.isNullOrEmpty()) {
                        Image(
                            painter = rememberAsyncImagePainter(photo),
                            contentDescription = null,
                            modifier = Modifier
                                .size(34.dp)
                                .clip(CircleShape)
                                .border(
                                    width = 2.dp,
                                    color = MaterialTheme.colors.primary,
                                    shape = CircleShape
                                ),
                            contentScale = ContentScale.Crop
                        )
                    } else {
                        // The placeholder is drawn at 38 dp, 4 dp larger than the cropped photo,
                        // with no clip or border.
                        Icon(
                            painter = painterResource(R.drawable.ic_img_placeholder_profile),
                            contentDescription = null,
                            modifier = Modifier.size(38.dp),
                        )
                    }


                    // A null name renders as empty text, which still keeps the 8 dp start padding
                    // after the avatar.
                    Text(
                        text = name ?: "",
                        fontWeight = FontWeight.Bold,
                        fontSize = 18.sp,
                        color = colorResource(R.color.on_surface_variant),
                        modifier = Modifier.padding(start = 8.dp)
                    )
                }

                // The trailing content is emitted after the inner row, so it lays out to the right
                // of the name within the centered outer row.
                icon.invoke()
            }
        }
    }
}
