/*
 * Wraps a profile checkbox step for data binding, keeping its checked state observable.
 */
package app.profile.item

import androidx.databinding.ObservableField

import br.com.velrerix.domain.model.profile.ProfileStepCheckbox

class ProfileCheckboxItem(
    val entity: ProfileStepCheckbox,
) {
    /**
     * Starts unchecked when the entity gives no default.
     */
    val checked = ObservableField(entity.defaultValue ?: false)

    val isDisabled: Boolean get() = entity.disabled == true
    val text get() = entity.text

    /**
     * Returns the deep link action only while checked.
     */
    val selectedValue get() = if (checked.get() == true) entity.deepLinkAction else null
}
