/*
 * Wraps an order entity's buyer fields, reporting whether any is filled and forwarding current
 * values to an optional listener. Every value is read from the entity on access, so the model
 * reflects later changes to it.
 */
package br.com.velrerix.presentation.event.model

import evententity.OrderEntity

class BuyerInfoModel(
    val entity: OrderEntity,
    private val listener: BuyerInfoListener?,
) {
    val email: String?
        get() = entity.email

    val fullName: String?
        get() = entity.fullName

    val phone: String?
        get() = entity.phone

    /**
     * True when at least one of the six fields has non-blank text; a single filled phone is
     * enough.
     */
    fun isValid(): Boolean {
        return hasEmail() ||
                !fullName.isNullOrBlank() ||
                !phone.isNullOrBlank() ||
                hasDocument() ||
                hasAddress() ||
                hasCity()
    }

    fun notifyEmailChanged() {
        // The elvis return skips the callback when the field is null, but a blank value is still
        // forwarded; without a listener nothing happens.
        listener?.onEmailChanged(entity.email ?: return)
    }

    fun notifyDocumentChanged() {
        listener?.onDocumentChanged(entity.document ?: return)
    }

    fun notifyFullNameChanged() {
        listener?.onFullNameChanged(entity.fullName ?: return)
    }

    fun notifyPhoneChanged() {
        listener?.onPhoneChanged(entity.phone ?: return)
    }

    fun notifyAddressChanged() {
        listener?.onAddressChanged(entity.address ?: return)
    }

    fun notifyCityChanged() {
        listener?.onCityChanged(entity.city ?: return)
    }

    fun hasFullName() = !entity.fullName.isNullOrBlank()
    fun hasEmail() = !entity.email.isNullOrBlank()
    fun hasDocument() = !entity.document.isNullOrBlank()
    fun hasAddress() = !entity.address.isNullOrBlank()
    fun hasPhone() = !entity.phone.isNullOrBlank()
    fun hasCity() = !entity.city.isNullOrBlank()
}
