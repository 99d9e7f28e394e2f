/*
 * Holds a warning's text and image string and moves them through Android Parcels. writeToParcel
 * writes text then image, and WarningCreator reads them back in that order. A null at either read
 * throws from the !!.
 */
package br.com.velrerix.domain.model.profile

import android.os.Parcel
import android.os.Parcelable

data class ProfileStepWarning(val text: String, val image: String) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileStepWarning> = WarningCreator()
    }

    class WarningCreator : Parcelable.Creator<ProfileStepWarning> {
        override fun createFromParcel(parcel: Parcel): ProfileStepWarning {
            return ProfileStepWarning(parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProfileStepWarning?> {
            return arrayOfNulls<ProfileStepWarning>(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(text)
            writeString(image)
        }
    }
}
