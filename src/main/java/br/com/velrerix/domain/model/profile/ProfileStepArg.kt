/*
 * Carries one profile step's type, title, an untyped value and an optional deep-link action
 * through Android Parcels. writeToParcel writes the four fields in a fixed order, and ArgCreator
 * reads them back in that same order, so the two must be changed together.
 */
package br.com.velrerix.domain.model.profile

import android.os.Parcel
import android.os.Parcelable

data class ProfileStepArg(
    val type: String,
    val title: String,
    val value: Any?,
    val deepLinkAction: String?
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileStepArg> = ArgCreator()
    }

    class ArgCreator : Parcelable.Creator<ProfileStepArg> {
        override fun createFromParcel(parcel: Parcel): ProfileStepArg {
            // A null type or title in the parcel makes the !! reads throw. Passing this class's
            // loader lets readValue rebuild a value whose class has to be loaded.
            return ProfileStepArg(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readValue(ProfileStepArg::class.java.classLoader),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ProfileStepArg?> {
            return arrayOfNulls<ProfileStepArg>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(type)
            writeString(title)
            writeValue(value)
            writeString(deepLinkAction)
        }
    }
}
