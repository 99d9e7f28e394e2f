package br.com.velrerix.presentation.paymentnew.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import card.CreditCard2

/**
 * A saved card in the payment sheet's list: [select] and [remove] hand its id to the sheet.
 */
class CreditCardModel(
    val item: CreditCard2?,
    private val onRemove: (Int) -> Unit,
    private val onSelect: (Int) -> Unit,
    selected: Boolean?,
) {
    private val selectedData = MutableLiveData(selected == true)
    val selected: LiveData<Boolean> get() = selectedData

    /** The card as the list shows it: brand and last four digits. */
    val label: String get() = "${item?.brand.orEmpty()} •••• ${item?.number.orEmpty().takeLast(4)}"

    fun setSelected(selected: Boolean) {
        selectedData.value = selected
    }

    fun select() = onSelect(item?.id ?: 0)

    fun remove() = onRemove(item?.id ?: 0)
}
