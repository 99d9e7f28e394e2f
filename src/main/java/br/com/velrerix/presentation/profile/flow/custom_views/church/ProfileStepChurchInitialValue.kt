/*
 * Carries the church step's starting data, namely whether the member already has cell info and an
 * optional preselected TertiaryGroup, through a Parcel. writeToParcel and CREATOR must keep the
 * same order: the flag int, then a presence int, then the group's own fields only when the group
 * exists.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.church

import android.os.Parcel
import android.os.Parcelable
import br.com.velrerix.domain.model.church.TertiaryGroup

data class ProfileStepChurchInitialValue(
    val memberHasCellInfo: Boolean,
    val tertiaryGroup: TertiaryGroup?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (memberHasCellInfo) 1 else 0)
        // A 1 written ahead of the group tells createFromParcel that TertiaryGroup.CREATOR has
        // fields to read. A null group writes only a 0, so nothing else is read for it.
        tertiaryGroup?.let { tg ->
            out.writeInt(1)
            tg.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProfileStepChurchInitialValue> {
            override fun createFromParcel(parcel: Parcel): ProfileStepChurchInitialValue {
                val hasCell = parcel.readInt() != 0
                val tertiaryGroup = if (parcel.readInt() != 0) TertiaryGroup.CREATOR.createFromParcel(parcel) else null
                return ProfileStepChurchInitialValue( hasCell, tertiaryGroup)
            }

            override fun newArray(size: Int): Array<ProfileStepChurchInitialValue?> {
                return arrayOfNulls(size)
            }
        }
    }
}
