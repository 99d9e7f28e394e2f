/*
 * Draws a fixed-size profile picture clipped to the caller's shape, with an optional border traced
 * along that shape. A non-empty address is loaded through Coil, and anything else falls back to
 * the placeholder painter.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_image_view

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import br.com.velrerix.comevangmissaocristo.R
import coil.compose.rememberAsyncImagePainter

@Composable
fun CustomProfileImageView(
    modifier: Modifier = Modifier,
    image: String?,
    contentScale: ContentScale = ContentScale.Crop,
    shape: Shape,
    size: Dp = 42.dp,
    placeholder: Painter = painterResource(id = R.drawable.img_placeholder_profile),
    borderWidth: Dp = 2.dp,
    borderColor: Color = MaterialTheme.colors.primary,
    hasBorder: Boolean = true,
) {
    // Without an image URL the placeholder is shown
    val painter =
        if (image.isNullOrEmpty()) {
            placeholder
        } else {
            // Coil's painter is remembered across recompositions and loads the model
            // asynchronously.
            rememberAsyncImagePainter(
                model = image,
            )
        }

    // Size comes before clip, so a single Dp gives a square, 42 dp by default, that the shape is
    // cut from.
    var imageModifier = modifier.size(size).clip(shape)
    if (hasBorder) {
        // The border reuses the clip shape so its outline follows the clipped edge.
        imageModifier = imageModifier.border(borderWidth, borderColor, shape)
    }

    // A null content description marks the image as decorative for accessibility services.
    Image(
        painter = painter,
        contentDescription = null,
        modifier = imageModifier,
        contentScale = contentScale,
    )
}
