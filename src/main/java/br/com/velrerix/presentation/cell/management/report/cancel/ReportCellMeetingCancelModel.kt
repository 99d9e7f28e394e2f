/*
 * Holds the form state for cancelling a meeting report: the reason choices, the chosen reason,
 * extra free text and a map of field errors. The choices are the localized names of CancelReason
 * in enum order. The selection is stored as that localized string and mapped back to a stable key
 * by getSelectedReasonKey. validate fills fieldErrors, and a callback keeps sending true only
 * while the OTHER reason is selected.
 */
package br.com.velrerix.presentation.cell.management.report.cancel

import android.content.Context
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import br.com.velrerix.comevangmissaocristo.R
import java.util.EnumMap

class ReportCellMeetingCancelModel(val context: Context) {
    val reasons = MutableLiveData<List<String>>()
    val reasonField = ObservableField<String>()
    val reasonTextField = ObservableField<String>()

    val sending = MutableLiveData(false)

    val fieldErrors = MutableLiveData<EnumMap<FieldType, Int>>()

    /**
     * Compares the field with each reason's localized name, so the holiday string gives "holiday".
     * first throws NoSuchElementException when the field is null or holds text that matches no
     * reason.
     */
    fun getSelectedReasonKey(): String {
        return CancelReason.values().first {
            context.resources.getString(it.reasonNameSource) == reasonField.get()
        }.reasonName
    }

    /**
     * Always posts a fresh map, so errors from an earlier run are cleared once they are fixed. For
     * example, choosing OTHER with blank free text gives only REASON_TEXT and returns false.
     */
    fun validate(): Boolean {
        val errorsMap = EnumMap<FieldType, Int>(FieldType::class.java)

        // Validate REASON field
        if (reasonField.get().isNullOrBlank()) {
            errorsMap[FieldType.REASON] = R.string.report_cell_meeting_cancel_reason_not_filled
        }

        // Validate REASON_TEXT field
        if (reasonField.get() == context.getString(CancelReason.OTHER.reasonNameSource)) {
            if (reasonTextField.get().isNullOrBlank()) {
                errorsMap[FieldType.REASON_TEXT] =
                    R.string.report_cell_meeting_cancel_reason_text_not_filled
            }
        }

        fieldErrors.value = errorsMap

        return errorsMap.isEmpty()
    }

    /**
     * Kotlin initializes properties in text order, so reasons, reasonField and sending already
     * exist when this block runs.
     */
    init {
        reasons.value = CancelReason.values().map { context.resources.getString(it.reasonNameSource) }

        reasonField.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Compares the new value with OTHER's localized name. Any other reason, or a
                // cleared field, sets sending to false.
                sending.value = (sender as ObservableField<*>).get() == context.resources.getString(
                    CancelReason.OTHER.reasonNameSource)
            }

        })

    }

    /**
     * Keys of the fieldErrors map, each mapped to the string resource id of its message.
     */
    enum class FieldType {
        REASON,
        REASON_TEXT
    }

    //Keep this order to show in combobox
    enum class CancelReason(val reasonNameSource: Int, val reasonName: String) {
        FERIADO(R.string.report_cell_meeting_cancel_reason_holiday, "holiday"),
        IMPREVISTOS_PESSOAIS(R.string.report_cell_meeting_cancel_reason_personal, "personal_reason"),
        OTHER(R.string.report_cell_meeting_cancel_reason_other, "other")
    }
}
