/*
 * Carries a profile checkbox's text, optional name, value and deep-link action, and three nullable
 * Boolean flags through Android Parcels. writeToParcel and CheckboxCreator must keep the same
 * field order. The Booleans use a two-int encoding so that a null flag stays null after the round
 * trip instead of becoming false.
 */
package br.com.velrerix.domain.model.profile

import android.os.Parcel
import android.os.Parcelable

data class ProfileStepCheckbox(
    val text: String,
    val name: String?,
    val value: String?,
    val deepLinkAction: String?,
    val disableField: Boolean?,
    val disabled: Boolean?,
    val defaultValue: Boolean?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileStepCheckbox> = CheckboxCreator()
    }

    class CheckboxCreator : Parcelable.Creator<ProfileStepCheckbox> {
        /**
         * Reads must mirror writeToParcel's order exactly. Only text is non-null, so a null text
         * in the parcel makes the !! read throw.
         */
        override fun createFromParcel(parcel: Parcel): ProfileStepCheckbox {
            // Each nullable Boolean is a presence flag followed by its value
            return ProfileStepCheckbox(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 },
                parcel.readInt().let { if (it == 0) null else parcel.readInt() != 0 }
            )
        }

        override fun newArray(size: Int): Array<ProfileStepCheckbox?> {
            return arrayOfNulls<ProfileStepCheckbox>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // Null is written as a single 0. A value is written as 1 followed by 1 or 0. For
            // example, false becomes 1, 0 and true becomes 1, 1.
            fun Boolean?.toParcel() {
                writeInt(this?.let { 1 } ?: run { 0 })
                this?.let { writeInt(if (it) 1 else 0) }
            }

            writeString(text)
            writeString(name)
            writeString(value)
            writeString(deepLinkAction)
            disableField.toParcel()
            disabled.toParcel()
            defaultValue.toParcel()
        }
    }
}
