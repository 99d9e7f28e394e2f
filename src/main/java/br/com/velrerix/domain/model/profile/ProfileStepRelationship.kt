/*
 * Holds one key/value pair relating a profile step to something else and moves it through Android
 * Parcels. The CREATOR companion delegates to the private Parcel constructor, which reads
 * relatedKey and then relatedValue, the order in which writeToParcel writes them.
 */
package br.com.velrerix.domain.model.profile

import android.os.Parcel
import android.os.Parcelable

data class ProfileStepRelationship(
    val relatedKey: String,
    val relatedValue: String
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ProfileStepRelationship> {
        override fun createFromParcel(parcel: Parcel): ProfileStepRelationship {
            return ProfileStepRelationship(parcel)
        }

        override fun newArray(size: Int): Array<ProfileStepRelationship?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Both reads use !!, so a null string in the parcel throws.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(relatedKey)
            writeString(relatedValue)
        }
    }
}
