/*
 * Holds one cell member's identity, contact details, flags and resource links as an immutable
 * value that can travel between Android components through a Parcel. The private Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, with booleans
 * carried as the ints 1 or 0. Equality and hashing both cover every field, so two instances match
 * only when all ten values match.
 */
package br.com.velrerix.domain.model.cell

import android.os.Parcel
import android.os.Parcelable

class CellMember(val id: Long, val membershipId: Long, val name: String, val cellphone: String?, val email: String?, val photo: String?, val hasWhatsApp: Boolean, val resourceUri: String, val membershipUri: String, val acceptedJesus: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CellMember> {
            override fun createFromParcel(parcel: Parcel) = CellMember(parcel)
            override fun newArray(size: Int): Array<CellMember?> = arrayOfNulls(size)
        }
    }

    /**
     * Reads fields in the same order writeToParcel writes them; name, resourceUri and
     * membershipUri use !!, so a parcel holding null for any of them throws NullPointerException,
     * while cellphone, email and photo may come back null.
     */
    private constructor(parcel: Parcel) : this(parcel.readLong(), parcel.readLong(), parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readString()!!, parcel.readString()!!, parcel.readInt() != 0)

    override fun describeContents() = 0

    /**
     * Any new field must be written here and read in the private constructor at the same position,
     * or every later field is read shifted.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(id)
        out.writeLong(membershipId)
        out.writeString(name)
        out.writeString(cellphone)
        out.writeString(email)
        out.writeString(photo)
        out.writeInt(if (hasWhatsApp) 1 else 0)
        out.writeString(resourceUri)
        out.writeString(membershipUri)
        out.writeInt(if (acceptedJesus) 1 else 0)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CellMember) return false

        if (id != other.id) return false
        if (membershipId != other.membershipId) return false
        if (name != other.name) return false
        if (cellphone != other.cellphone) return false
        if (email != other.email) return false
        if (photo != other.photo) return false
        if (hasWhatsApp != other.hasWhatsApp) return false
        if (resourceUri != other.resourceUri) return false
        if (membershipUri != other.membershipUri) return false
        return acceptedJesus == other.acceptedJesus
    }

    /**
     * Folds each field in with the factor 31, in the same order as equals; null strings add 0 and
     * booleans add 1 or 0, so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + membershipId.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + (cellphone?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + (photo?.hashCode() ?: 0)
        result = 31 * result + (if (hasWhatsApp) 1 else 0)
        result = 31 * result + resourceUri.hashCode()
        result = 31 * result + membershipUri.hashCode()
        result = 31 * result + (if (acceptedJesus) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "CellMember(id=$id, membershipId=$membershipId, name=$name, cellphone=$cellphone, email=$email, photo=$photo, hasWhatsApp=$hasWhatsApp, resourceUri=$resourceUri, membershipUri=$membershipUri, acceptedJesus=$acceptedJesus)"
    }

}
