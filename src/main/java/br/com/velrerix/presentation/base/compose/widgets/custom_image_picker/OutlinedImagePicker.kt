/*
 * Renders a titled image-picker field: a 64dp thumbnail of the current image, when there is one,
 * next to a bordered box that opens the caller's modal bottom sheet when tapped. The function
 * keeps no state of its own. The caller owns the image Uri, the error flag and the sheet state,
 * and must recompose with a new Uri after a pick for the thumbnail and label to change.
 */
package br.com.velrerix.presentation.base.compose.widgets.custom_image_picker

import android.net.Uri

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.compose.widgets.custom_image_view.CustomProfileImageView

import extensions.isValid

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Nothing comes back from the sheet through this function; a selection reaches it only as a new
 * imageUri. The fontSize parameter styles only the title, while the box label stays at 16sp.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun imagePicker(
    modifier: Modifier = Modifier,
    title: String,
    fontSize: TextUnit = 16.sp,
    modalBottomSheetState: ModalBottomSheetState,
    coroutineScope: CoroutineScope,
    imageUri: Uri?,
    isError: Boolean,
) {
    Column(
        modifier = modifier
    ) {
        Text(
            text = title,
            fontSize = fontSize,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colors.primary
        )

        Row(
            modifier = Modifier
                .padding(top = 8.dp)
                .fillMaxWidth()
        ) {
            // This one flag decides both whether the thumbnail is drawn and which label text
            // appears, so the two always agree.
            val isImageSet = imageUri.isValid()

            if (isImageSet) {
                Row {
                    CustomProfileImageView(
                        image = imageUri.toString(),
                        size = 64.dp,
                        shape = RoundedCornerShape(8.dp),
                        borderWidth = 1.dp,
                        borderColor = MaterialTheme.colors.primaryVariant,
                    )

                    // The spacer sits inside the conditional Row, so the 8dp gap exists only when
                    // a thumbnail is shown; otherwise the box starts at the left edge.
                    Spacer(modifier = Modifier.size(8.dp))
                }
            }

            // weight(1f) gives the box all the width left after the optional thumbnail, and its
            // 64dp height matches the thumbnail so the two line up. The border and the surface
            // both use an 8dp rounded shape, so the outline follows the clipped corners.
            Surface(
                modifier = Modifier
                    .weight(1f)
                    .height(64.dp)
                    .border(
                        1.dp,
                        when {
                            // In the normal state the border is onSurface at 40% alpha, which
                            // makes it softer than the error outline.
                            isError -> MaterialTheme.colors.error
                            else -> MaterialTheme.colors.onSurface.copy(0.4f)
                        },
                        RoundedCornerShape(8.dp)
                    )
                    .clickable {
                        // show() is a suspend call, so it has to run in a coroutine; it is
                        // launched in the scope the caller passes in.
                        coroutineScope.launch {
                            modalBottomSheetState.show()
                        }
                    },
                shape = RoundedCornerShape(8.dp),
                elevation = 0.dp
            ) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_kids_download),
                            contentDescription = null,
                            tint = when {
                                // Only the icon tint and the border react to isError; the label
                                // text keeps primaryVariant in both states.
                                isError -> MaterialTheme.colors.error
                                else -> MaterialTheme.colors.primaryVariant
                            }
                        )

                        Text(
                            modifier = Modifier.padding(start = 8.dp),
                            text = when (isImageSet) {
                                // When an image is set, the label uses
                                // kid_section_photo_label_update; otherwise it falls back to
                                // kid_section_photo_label_send.
                                true -> stringResource(
                                    id = R.string.kid_section_photo_label_update
                                )

                                else -> stringResource(
                                    id = R.string.kid_section_photo_label_send
                                )
                            },
                            color = MaterialTheme.colors.primaryVariant,
                            fontWeight = FontWeight.Bold,
                            fontSize = 16.sp,
                        )
                    }
                }
            }
        }
    }
}
