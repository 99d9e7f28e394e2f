/*
 * Callback contract receiving each buyer field's new text, fed by BuyerInfoModel's notify methods.
 */
package br.com.velrerix.presentation.event.model

interface BuyerInfoListener {
    fun onFullNameChanged(value: String)
    fun onDocumentChanged(value: String)
    fun onPhoneChanged(value: String)
    fun onEmailChanged(value: String)
    fun onAddressChanged(value: String)
    fun onCityChanged(value: String)
}
