/*
 * Wraps a TertiaryGroup as a selectable list item: exposes display strings with empty fallbacks
 * for null fields and a live selected flag, and compares items by the wrapped group alone.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.church

import androidx.lifecycle.MutableLiveData
import br.com.velrerix.domain.model.church.TertiaryGroup

class ProfileStepTertiaryGroupItemModel(entity: TertiaryGroup) {
    val group = entity
    /**
     * Starts false and is left out of equals and hashCode, so changing the selection never changes
     * identity.
     */
    val selected = MutableLiveData<Boolean>(false)

    val name: String
        get() = group.addressFull ?: ""

    val description: String
        get() = group.name ?: ""

    val code: String
        get() = group.resourceUri

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ProfileStepTertiaryGroupItemModel

        if (group != other.group) return false

        return true
    }

    override fun hashCode(): Int {
        return group.hashCode()
    }
}
