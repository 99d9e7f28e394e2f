/*
 * Exposes a warning step's image as title and text as message.
 */
package app.profile.item

import br.com.velrerix.domain.model.profile.ProfileStepWarning

class ProfileWarningItem(
    val entity: ProfileStepWarning,
) {
    val title get() = entity.image
    val message get() = entity.text
}
