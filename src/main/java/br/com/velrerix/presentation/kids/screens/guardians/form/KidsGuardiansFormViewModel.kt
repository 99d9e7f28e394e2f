/*
 * Drives a Compose form that creates or edits one guardian of a kid, keeping two observable
 * states: the kid context (kid, selected guardian, phone country) and the editable field values
 * with their error resources. The screen seeds both through loadGuardian, sends edits through
 * onEvent, and the Empty event submits by updating when a guardian is selected or creating
 * otherwise. Each submit builds a Guardian from the form, collects the use-case flow and reports
 * Processing, Error or Processed(true) through eventFlow. When the main-guardian switch applies, a
 * separate defineMain call runs and sends the final Processed instead.
 */
package br.com.velrerix.presentation.kids.screens.guardians.form

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.kids.form.GuardianFormEvent
import app.kids.form.GuardianFormUi
import app.kids.form.RegistrationFormGuardianState
import app.ui.model.UiState

import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.Kinship
import br.com.velrerix.domain.usecase.kids.guardian.CreateGuardianException
import br.com.velrerix.domain.usecase.kids.guardian.DefineMainGuardianException
import br.com.velrerix.domain.usecase.kids.guardian.UpdateGuardianException
import br.com.velrerix.presentation.base.compose.widgets.country_code_picker.Country
import br.com.velrerix.presentation.base.compose.widgets.country_code_picker.CountryCodeHelper
import util.PhoneUtils

import guardian.KidsGuardiansFormOptionsUseCase
import guardian.KidsGuardiansRepository
import guardian.SaveKidsGuardianUseCase

import validation.CpfValidator
import validation.EmailValidator
import validation.KinshipValidator
import validation.NameValidator
import validation.PhoneValidator

import java.util.Locale

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * The validators default to fresh instances, so only the three use cases must be supplied by the
 * caller.
 */
class KidsGuardiansFormViewModel(
    private val createGuardianUseCase: KidsGuardiansRepository,
    private val updateGuardianUseCase: SaveKidsGuardianUseCase,
    private val defineMainGuardianUseCase: KidsGuardiansFormOptionsUseCase,
    private val validateName: NameValidator = NameValidator(),
    private val validateKinship: KinshipValidator = KinshipValidator(),
    private val validateEmail: EmailValidator = EmailValidator(),
    private val validateCPF: CpfValidator = CpfValidator(),
    private val validatePhone: PhoneValidator = PhoneValidator()
) : ViewModel() {
    /**
     * Holds the context the fields are checked against, not the field values themselves; only this
     * class writes it, and the screen reads it through kidFormState.
     */
    private val mutableKidFormState = mutableStateOf(GuardianFormUi())

    val kidFormState: State<GuardianFormUi> = mutableKidFormState

    /**
     * A getter rather than an initializer, so it can point at the backing state declared below it.
     */
    val guardianFormState: State<RegistrationFormGuardianState>
        get() = _guardianFormState

    private val _guardianFormState = mutableStateOf(RegistrationFormGuardianState())

    /**
     * A default rendezvous channel, so each send suspends until the screen collects it;
     * receiveAsFlow hands each event to one collector only.
     */
    private val eventChannel = Channel<UiState<Boolean>>()
    val eventFlow: Flow<UiState<Boolean>> = eventChannel.receiveAsFlow()

    /**
     * Locale.ROOT keeps the upper-casing independent of the device locale.
     */
    val countryIsoUpper: String
        get() = kidFormState.value.country.nameCode.uppercase(Locale.ROOT)

    /**
     * Plain concatenation with no separator, so a code "X" and a phone "Y" give "XY"; the phone is
     * used as typed, including any mask.
     */
    fun withDialCode(cellphone: String) = kidFormState.value.country.code + cellphone

    /**
     * Returns the first relative flagged as the current user, or null when there is no kid, no
     * relatives or no flagged relative.
     */
    fun findMemberGuardian(): Guardian? {
        return kidFormState.value.kid?.relatives?.find { guardian ->
            guardian.isThisMemberActualUser == true
        }
    }

    fun hasNameError() = guardianFormState.value.nameError != null

    fun hasKinshipError() = guardianFormState.value.kinshipError != null

    fun hasEmailError() = guardianFormState.value.emailError != null

    fun hasCpfError() = guardianFormState.value.cpfError != null

    fun hasPhoneError() = guardianFormState.value.phoneError != null

    fun hasSelectedGuardian() = kidFormState.value.guardian != null

    fun onCountryChanged(country: Country) {
        // The name codes are compared ignoring case, so picking the same country again keeps the
        // typed phone.
        if (!country.nameCode.equals(kidFormState.value.country.nameCode, true)) {
            mutableKidFormState.value = kidFormState.value.copy(
                country = country
            )

            // The phone is cleared because a number typed for the old country would be paired with
            // the new dial code.
            _guardianFormState.value = guardianFormState.value.copy(
                phone = ""
            )
        }
    }

    /**
     * Precondition for submitting: the kid passed here must have an id, since createGuardian and
     * defineMainGuardian force-unwrap it.
     */
    fun loadGuardian(guardianId: Int?, kid: Kid?) {
        val guardian = kid?.relatives?.find { guardian ->
            guardian.id == guardianId
        }

        // With no matching guardian the country is parsed from an empty string, so the picker
        // falls back to whatever parseCountry returns for that.
        mutableKidFormState.value = kidFormState.value.copy(
            kid = kid,
            guardian = guardian,
            country = CountryCodeHelper.parseCountry(PhoneUtils.unmask(guardian?.cellphone.orEmpty())),
        )

        // Copies the selected guardian into the fields right after the context is stored, since
        // fillFormFromGuardian reads the guardian from kidFormState.
        fillFormFromGuardian()
    }

    fun fillFormFromGuardian() {
        val guardian = kidFormState.value.guardian

        // With no selected guardian the fields keep their current values, which leaves a blank
        // form when creating.
        guardian?.let {
            // Missing values become empty strings, Kinship.NONE and false, so every field is
            // non-null; the phone is shown masked.
            _guardianFormState.value = guardianFormState.value.copy(
                name = it.fullName.orEmpty(),
                kinship = it.kinship ?: Kinship.NONE,
                email = it.email.orEmpty(),
                phone = PhoneUtils.mask(it.cellphone.orEmpty()),
                cpf = it.cpf.orEmpty(),
                mainGuardian = it.isMain ?: false
            )
        }
    }

    fun updateGuardian() {
        viewModelScope.launch {
            val guardian = buildGuardianFromForm()

            updateGuardianUseCase.update(guardian)
                .onStart {
                    // onStart runs before the use case emits, so the screen sees Processing before
                    // any result or error.
                    eventChannel.send(UiState.Processing())
                }.catch {
                    // Only this exception type carries a field error, and it is shown under the
                    // name field; any other failure just produces Error.
                    if (it is UpdateGuardianException) {
                        _guardianFormState.value = guardianFormState.value.copy(
                            nameError = it.nameError.errorRes()
                        )
                    }

                    eventChannel.send(UiState.Error())
                }.collect(UpdateGuardianCollector())
        }
    }

    /**
     * The non-short-circuit and runs every validator even after one fails, so all fields get their
     * error shown in one pass.
     */
    fun isFormValid() =
        validateNameField() and validateEmailField() and validateKinshipField() and validatePhoneField() and validateCpfField()

    fun onEvent(event: GuardianFormEvent) {
        when (event) {
            is GuardianFormEvent.NameChanged -> _guardianFormState.value =
                guardianFormState.value.copy(name = event.name)

            is GuardianFormEvent.KinshipChanged -> _guardianFormState.value =
                guardianFormState.value.copy(kinship = event.kinship)

            is GuardianFormEvent.CpfChanged -> _guardianFormState.value =
                guardianFormState.value.copy(cpf = event.cpf)

            is GuardianFormEvent.EmailChanged -> _guardianFormState.value =
                guardianFormState.value.copy(email = event.email)

            is GuardianFormEvent.MainGuardianChanged -> {
                // A guardian who already is the kid's main guardian cannot be switched off.
                if (kidFormState.value.guardian?.isMain != true) {
                    _guardianFormState.value =
                        guardianFormState.value.copy(mainGuardian = event.mainGuardian)
                }
            }

            is GuardianFormEvent.PhoneChanged -> _guardianFormState.value =
                guardianFormState.value.copy(phone = event.phone)

            // Submits the form: a guardian loaded through loadGuardian means edit, none means
            // create.
            GuardianFormEvent.Empty -> {
                if (hasSelectedGuardian()) {
                    updateGuardian()
                } else {
                    createGuardian()
                }
            }
        }
    }

    fun validatePhoneField(): Boolean {
        // Each validator writes its error resource into the state and returns the verdict; a valid
        // result clears any earlier error, assuming errorRes is null when valid.
        val result = validatePhone.validate(guardianFormState.value.phone, true)

        _guardianFormState.value = guardianFormState.value.copy(phoneError = result.errorRes())

        return result.isValid()
    }

    fun validateEmailField(): Boolean {
        val result = validateEmail.validate(guardianFormState.value.email, true)

        _guardianFormState.value = guardianFormState.value.copy(emailError = result.errorRes())

        return result.isValid()
    }

    fun validateKinshipField(): Boolean {
        val result = validateKinship.validate(guardianFormState.value.kinship, true)

        _guardianFormState.value = guardianFormState.value.copy(kinshipError = result.errorRes())

        return result.isValid()
    }

    fun validateNameField(): Boolean {
        val result = validateName.validate(guardianFormState.value.name, true)

        _guardianFormState.value = guardianFormState.value.copy(nameError = result.errorRes())

        return result.isValid()
    }

    fun validateCpfField(): Boolean {
        val result = validateCPF.validate(guardianFormState.value.cpf, true)

        _guardianFormState.value = guardianFormState.value.copy(cpfError = result.errorRes())

        return result.isValid()
    }

    /**
     * Result handler for createGuardian: one emitted guardian leads to either a main-guardian call
     * or a final Processed(true).
     */
    inner class CreateGuardianCollector : FlowCollector<Guardian> {
        override suspend fun emit(value: Guardian) {
            // defineMainGuardian starts its own coroutine. When it runs, Processed(true) is left to
            // the main-guardian call, which sends its own events.
            if (guardianFormState.value.mainGuardian) {
                defineMainGuardian(value.copy(isMain = true))
            } else {
                eventChannel.send(UiState.Processed(true))
            }
        }
    }

    inner class UpdateGuardianCollector : FlowCollector<Guardian> {
        override suspend fun emit(value: Guardian) {
            // Example: editing a guardian who already is main, with the switch on, sends
            // Processed(true) directly, since defining it as main again is skipped.
            if (guardianFormState.value.mainGuardian && kidFormState.value.guardian?.isMain != true) {
                defineMainGuardian(value.copy(isMain = true))
            } else {
                eventChannel.send(UiState.Processed(true))
            }
        }
    }

    inner class DefineMainGuardianCollector : FlowCollector<Guardian> {
        override suspend fun emit(value: Guardian) {
            // Ends the main-guardian step; the returned guardian itself is not used.
            eventChannel.send(UiState.Processed(true))
        }
    }

    fun createGuardian() {
        viewModelScope.launch {
            val guardian = buildGuardianFromForm()
            // The force-unwrap runs before the flow, so a missing kid id throws inside the
            // coroutine and is not turned into an Error event by catch.
            val kidId = kidFormState.value.kid?.id!!

            createGuardianUseCase.create(kidId, guardian)
                .onStart {
                    eventChannel.send(UiState.Processing())
                }.catch {
                    if (it is CreateGuardianException) {
                        _guardianFormState.value = guardianFormState.value.copy(
                            nameError = it.nameError.errorRes()
                        )
                    }
                    eventChannel.send(UiState.Error())
                }.collect(CreateGuardianCollector())
        }
    }

    fun defineMainGuardian(guardian: Guardian) {
        viewModelScope.launch {
            val kidId = kidFormState.value.kid?.id!!

            // Sends its own Processing, so the screen may see Processing twice when a save is
            // followed by this call.
            defineMainGuardianUseCase.defineMain(guardian, kidId)
                .onStart {
                    eventChannel.send(UiState.Processing())
                }.catch {
                    if (it is DefineMainGuardianException) {
                        _guardianFormState.value = guardianFormState.value.copy(
                            nameError = it.nameError.errorRes()
                        )
                    }
                    eventChannel.send(UiState.Error())
                }.collect(DefineMainGuardianCollector())
        }
    }

    /**
     * The form fields supply the values; the selected guardian supplies id, childs and the user
     * flag, which are null, null and false when creating.
     */
    fun buildGuardianFromForm(): Guardian {
        val memberGuardian = findMemberGuardian()

        val guardian = kidFormState.value.guardian

        // resourceUri and member fall back to the relative flagged as the current user when the
        // selected guardian has none, such as a newly created one.
        return Guardian(
            id = guardian?.id,
            isMain = guardianFormState.value.mainGuardian,
            kinship = guardianFormState.value.kinship,
            fullName = guardianFormState.value.name,
            cpf = guardianFormState.value.cpf,
            email = guardianFormState.value.email,
            cellphone = withDialCode(guardianFormState.value.phone),
            resourceUri = guardian?.resourceUri ?: memberGuardian?.resourceUri,
            member = guardian?.member ?: memberGuardian?.member,
            isThisMemberActualUser = guardian?.isThisMemberActualUser ?: false,
            childs = guardian?.childs
        )
    }
}
