/*
 * Three media kinds with lowercase titles, parceled by constant name.
 */
package br.com.velrerix.domain.model.dallatix

import android.os.Parcel
import android.os.Parcelable

enum class  DallatixPlayMedia(val title: String): Parcelable {
    AUDIO("audio"), VIDEO("video"), TEXT("text");

    companion object CREATOR : Parcelable.Creator<DallatixPlayMedia> {

        /**
         * Reads back the constant name, not the title, so a null or unknown string throws.
         */
        override fun createFromParcel(parcel: Parcel) = valueOf(parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<DallatixPlayMedia>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }
}
