/*
 * Draws one child's check-in card: a header row with an optional checkbox slot, a profile photo
 * and the name, then a collapsible section for choosing a classroom, and a warning at the bottom
 * when one is given. The card keeps no state of its own. Every value comes from the caller, and a
 * classroom pick is sent out through onSelectClassroom. The card's expansion and the
 * pick-a-classroom prompt are each shown or hidden by SlideVertically, driven by a boolean.
 */
package br.com.velrerix.presentation.kids.screens.check_in.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import br.com.velrerix.domain.model.kids.Classroom
import br.com.velrerix.presentation.base.compose.animations.SlideVertically
import br.com.velrerix.presentation.base.compose.widgets.custom_divider.CustomDivider
import br.com.velrerix.presentation.base.compose.widgets.custom_image_view.CustomProfileImageView
import br.com.velrerix.presentation.kids.screens.create_reservation.components.ConnectClassComponent
import br.com.velrerix.presentation.kids.screens.create_reservation.components.ReservationWarningComponent

/**
 * Since the card is stateless, the caller must pass back the new selectedClassroomName after
 * onSelectClassroom fires, or the prompt below keeps showing. The default warning of "" means no
 * warning and full opacity.
 */
@Composable
fun KidCheckInCard(
    photo: String?,
    fullName: String?,
    selectedClassroomName: String,
    onSelectClassroom: (Classroom?) -> Unit,
    checkBox: (@Composable () -> Unit)? = null,
    availableClassrooms: List<Classroom>,
    expanded: Boolean = true,
    warning: String = "",
    selectClassLabelMessage: String,
) {
    // The card is dimmed while a warning is shown
    Card(
        modifier = Modifier.alpha(if (warning.isNotEmpty()) 0.5f else 1f),
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // checkBox defaults to null, so a card built without it starts the row directly
                // with the photo.
                if (checkBox != null) {
                    checkBox()
                }

                CustomProfileImageView(image = photo, shape = CircleShape)

                // A null fullName shows empty text rather than the word null.
                Text(
                    text = fullName.orEmpty(),
                    modifier = Modifier.padding(start = 8.dp),
                    style = MaterialTheme.typography.subtitle1,
                )
            }

            // expanded defaults to true. When it is false, the divider, the classroom picker and
            // the prompt are hidden, while the header row stays visible.
            SlideVertically(expanded) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    CustomDivider()

                    // The arguments are passed by position, so their order must follow
                    // ConnectClassComponent's parameter order.
                    ConnectClassComponent(
                        selectedClassroomName,
                        onSelectClassroom,
                        availableClassrooms,
                    )

                    // Label asking to pick a classroom while none is selected
                    SlideVertically(selectedClassroomName.isBlank()) {
                        // The prompt uses isBlank, so a name made only of spaces, such as " ",
                        // still counts as no selection and shows the prompt.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = MaterialTheme.shapes.medium,
                            color = MaterialTheme.colors.background,
                        ) {
                            Text(
                                text = selectClassLabelMessage,
                                modifier = Modifier.padding(8.dp),
                                fontWeight = FontWeight.Bold,
                                style = MaterialTheme.typography.body2,
                            )
                        }
                    }
                }
            }

            // This uses the same emptiness test as the card's alpha, so the dimming and the
            // warning always appear together. The warning sits outside the collapsible section, so
            // it stays visible even when expanded is false.
            if (warning.isNotEmpty()) {
                ReservationWarningComponent(
                    messageText = warning,
                )
            }
        }
    }
}
