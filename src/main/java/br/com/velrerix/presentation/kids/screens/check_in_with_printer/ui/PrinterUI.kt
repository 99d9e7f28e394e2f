/*
 * Holds the kid cards and a string-to-string map as one Parcelable value, written and read by
 * hand. writeToParcel writes the card count, then each card through KidCardUI's own writer, then
 * the map size, then each key followed by its value. CREATOR reads these back in the same order,
 * so any change to one side must be matched in the other.
 */
package br.com.velrerix.presentation.kids.screens.check_in_with_printer.ui

import android.os.Parcel
import android.os.Parcelable
import br.com.velrerix.presentation.kids.screens.qr_code.ui.KidCardUI

/**
 * Both fields default to empty, so PrinterUI() parcels as just two zero counts.
 */
data class PrinterUI(
    val cardsUI: List<KidCardUI> = emptyList(),
    val kidAndClassroomResourceUri: Map<String, String> = HashMap()
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(cardsUI.size)
        cardsUI.forEach { it.writeToParcel(out, flags) }
        out.writeInt(kidAndClassroomResourceUri.size)
        kidAndClassroomResourceUri.forEach { (key, value) ->
            out.writeString(key)
            out.writeString(value)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrinterUI> =
            object : Parcelable.Creator<PrinterUI> {
                override fun createFromParcel(parcel: Parcel): PrinterUI {
                    val cardsUI = mutableListOf<KidCardUI>().also {
                        // The count is read once, when the range is built, and each card then
                        // reads its own fields through KidCardUI.CREATOR.
                        for (i in 0 until parcel.readInt()) {
                            it.add(KidCardUI.CREATOR.createFromParcel(parcel))
                        }
                    }

                    val kidAndClassroomResourceUri = mutableMapOf<String, String>().also {
                        val size = parcel.readInt()
                        for (i in 0 until size) {
                            // The key is read before the value, matching the writer; a null read
                            // here throws NullPointerException.
                            it[parcel.readString()!!] = parcel.readString()!!
                        }
                    }

                    return PrinterUI(cardsUI, kidAndClassroomResourceUri)
                }

                override fun newArray(size: Int): Array<PrinterUI?> = arrayOfNulls(size)
            }
    }
}
