/*
 * Shared contract for address steps: call isValid, then read the values to submit from
 * getFormData.
 */
package app.profile.address

interface ProfileAddressStep {
    fun getFormData(): HashMap<String, Any?>
    fun isValid(): Boolean
}
