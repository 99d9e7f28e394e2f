/*
 * Sealed set of guardian form events: one per editable field, each carrying that field's new
 * value, plus Empty, which carries nothing.
 */
package app.kids.form

import br.com.velrerix.domain.model.kids.Kinship

sealed class GuardianFormEvent {
    data class NameChanged(val name: String) : GuardianFormEvent()
    data class KinshipChanged(val kinship: Kinship) : GuardianFormEvent()
    data class CpfChanged(val cpf: String) : GuardianFormEvent()
    data class EmailChanged(val email: String) : GuardianFormEvent()
    data class PhoneChanged(val phone: String) : GuardianFormEvent()
    data class MainGuardianChanged(val mainGuardian: Boolean) : GuardianFormEvent()
    object Empty : GuardianFormEvent()
}
