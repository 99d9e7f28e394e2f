package br.com.velrerix.presentation.kids.screens.qr_code.ui

import android.os.Parcel
import android.os.Parcelable

/**
 * One kid on the printer summary and the QR code screen: the kid, its classroom and the classroom's
 * times ("yyyy-MM-ddTHH:mm:ss"), with the kid's and the classroom's resource URIs.
 */
data class KidCardUI(
    val name: String?,
    val photoUrl: String?,
    val startDate: String?,
    val endDate: String?,
    val classRoom: String?,
    val kidUri: String?,
    val reservationUri: String?,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        listOf(name, photoUrl, startDate, endDate, classRoom, kidUri, reservationUri).forEach(out::writeString)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<KidCardUI> = object : Parcelable.Creator<KidCardUI> {
            override fun createFromParcel(parcel: Parcel) = KidCardUI(
                parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString(), parcel.readString(), parcel.readString(),
            )

            override fun newArray(size: Int): Array<KidCardUI?> = arrayOfNulls(size)
        }
    }
}
