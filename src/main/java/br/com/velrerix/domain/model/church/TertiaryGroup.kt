/*
 * Carries a group's id, resource link, activation flag and optional contact and display data as a
 * Parcelable. Parcel reading and writing share one fixed field order, but identity rests on the id
 * alone: equals and hashCode ignore every other field.
 */
package br.com.velrerix.domain.model.church

import android.os.Parcel
import android.os.Parcelable

class TertiaryGroup(val id: Int, val resourceUri: String, val isAppActive: Boolean, val name: String?, val email: String?, val logo: String?, val onInactive: String?, val addressFull: String?, val membershipCodUrl: String?) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<TertiaryGroup> {
            override fun createFromParcel(parcel: Parcel) = TertiaryGroup(parcel)
            override fun newArray(size: Int): Array<TertiaryGroup?> = arrayOfNulls(size)
        }
    }

    /**
     * Only resourceUri is forced non-null with !!; every other string may be read back as null.
     */
    private constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readInt() != 0, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(resourceUri)
        out.writeInt(if (isAppActive) 1 else 0)
        out.writeString(name)
        out.writeString(email)
        out.writeString(logo)
        out.writeString(onInactive)
        out.writeString(addressFull)
        out.writeString(membershipCodUrl)
    }

    /**
     * Two instances with the same id are equal even when their names or flags differ; the
     * javaClass check makes a subclass instance never equal a base one.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as TertiaryGroup

        return id == other.id
    }

    /**
     * The id itself is the hash, which keeps it consistent with the id-only equals.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun toString(): String {
        return "TertiaryGroup(id=$id, resourceUri=$resourceUri, isAppActive=$isAppActive, name=$name, email=$email, logo=$logo, onInactive=$onInactive, addressFull=$addressFull, membershipCodUrl=$membershipCodUrl)"
    }

}
