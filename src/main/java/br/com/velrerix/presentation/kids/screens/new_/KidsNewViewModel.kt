/*
 * Backs the screen that creates or edits a kid, keeping the form in three Compose states: the step
 * and loaded kid, the identity fields, and the restriction and permission fields. loadKid fills
 * these from an existing kid or blanks them for a new one. The loaded kid later decides whether
 * submitting updates or creates. Field events only copy values into the states, while the check
 * methods validate one field at a time and store its error where the error getters read it.
 * Submitting builds a Kid from the current form plus server fields kept from the loaded kid, then
 * reports Processing, Processed or Error through a one-shot channel flow.
 */
package br.com.velrerix.presentation.kids.screens.new_

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.velrerix.domain.model.kids.Gender
import br.com.velrerix.domain.model.kids.Guardian
import br.com.velrerix.domain.model.kids.Kid
import br.com.velrerix.domain.model.kids.Kinship
import br.com.velrerix.domain.usecase.kids.CreateKidException
import br.com.velrerix.domain.usecase.kids.CreateKidUseCase
import br.com.velrerix.domain.usecase.kids.UpdateKidException
import br.com.velrerix.domain.usecase.kids.UpdateKidUseCase
import formatting.TextFormatter
import app.kids.edit.KidsFormChange
import kidsform.KidsFormState
import app.kids.edit.KidsNewUiState
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import app.ui.model.UiState
import utils.DateFormatter
import session.SessionManager
import validation.AllergyRestrictionsValidator
import validation.BirthdateValidator
import validation.FoodRestrictionsValidator
import validation.GenderValidator
import validation.KinshipValidator
import validation.NameValidator
import validation.NicknameValidator
import validation.PhotoValidator
import validation.SpecialNeedsValidator

/**
 * Validators default to fresh instances, so only the two use cases must be supplied.
 */
class KidsNewViewModel(
    private val createKidUseCase: CreateKidUseCase,
    private val updateKidUseCase: UpdateKidUseCase,
    private val validateName: NameValidator = NameValidator(),
    private val validateNickname: NicknameValidator = NicknameValidator(),
    private val validateBirthdate: BirthdateValidator = BirthdateValidator(),
    private val validateGender: GenderValidator = GenderValidator(),
    private val validateKinship: KinshipValidator = KinshipValidator(),
    private val validatePhoto: PhotoValidator = PhotoValidator(),
    private val validateFoodRestrictions: FoodRestrictionsValidator = FoodRestrictionsValidator(),
    private val validateAllergyRestrictions: AllergyRestrictionsValidator = AllergyRestrictionsValidator(),
    private val validateSpecialNeeds: SpecialNeedsValidator = SpecialNeedsValidator(),
) : ViewModel() {
    /**
     * Holds the wizard step and the kid being edited; a null kid means a new kid, which hasKid,
     * onEvent and buildKid rely on.
     */
    private val _kidsNewUI = mutableStateOf(KidsNewUI())
    val kidsNewUI: State<KidsNewUI> = _kidsNewUI

    /**
     * Identity fields with their flags and errors, validated by checkName through checkPhoto and
     * gathered by checkKidForm.
     */
    private val _formState = mutableStateOf(KidsFormState())
    val formState: State<KidsFormState> = _formState

    /**
     * Restriction, permission and observation fields with their errors, validated by the three
     * restriction checks.
     */
    private val _uiState = mutableStateOf(KidsNewUiState())
    val uiState: State<KidsNewUiState> = _uiState

    /**
     * A Channel with default capacity is a rendezvous channel: each send suspends until the screen
     * receives it. receiveAsFlow hands each event to a single collector, so a result already
     * received is not delivered again to a later collector.
     */
    private val uiStateChannel = Channel<UiState<Kid>>()
    val uiStateFlow = uiStateChannel.receiveAsFlow()

    /**
     * Whether the data-protection term was accepted: loading a new kid asks for it first, editing
     * a kid does not.
     */
    private val _termAccepted = MutableLiveData<Boolean>()
    val termAccepted: LiveData<Boolean> = _termAccepted

    /**
     * Only rejectTerm changes it, and nothing here sets it back to false.
     */
    var termRejected by mutableStateOf(false)
        private set

    /**
     * Starts expanded, and toggleExpanded flips it.
     */
    private val _expanded = MutableLiveData(true)
    val expanded: LiveData<Boolean> = _expanded

    /**
     * Reads the session flag once at construction, defaulting to false when it is not stored;
     * later changes in the session are not picked up.
     */
    init {
        _kidsNewUI.value = kidsNewUI.value.copy(
            checkInCheckoutAuthorizedChildren = SessionManager.getInstance().getBoolean(
                "CHECK_IN_CHECK_OUT_AUTHORIZED_CHILDREN",
                false
            )
        )
    }

    /**
     * Allergy, food restriction and special needs errors live in uiState, the others in formState.
     * Each getter is true only while the last check of that field left an error.
     */
    val hasAllergyError
        get() = uiState.value.allergyError != null

    val hasGenderError
        get() = formState.value.genderError != null

    val hasFoodRestrictionsError
        get() = uiState.value.foodRestrictionsError != null

    val hasBirthdateError
        get() = formState.value.birthdateError != null

    val hasNicknameError
        get() = formState.value.nicknameError != null

    val hasNameError
        get() = formState.value.nameError != null

    val hasKinshipError
        get() = formState.value.kinshipError != null

    val hasPhotoError
        get() = formState.value.photoError != null

    val hasSpecialNeedsError
        get() = uiState.value.specialNeedsError != null

    val hasKid: Boolean
        get() = kidsNewUI.value.kid != null

    /**
     * The step is capped at 2. From step 1 this moves to 2 and returns its pager page (1); at step
     * 2 it changes nothing and returns null.
     */
    fun nextStep(): Int? = if (kidsNewUI.value.step < 2) {
        _kidsNewUI.value = kidsNewUI.value.copy(step = kidsNewUI.value.step + 1)
        kidsNewUI.value.step - 1
    } else {
        null
    }

    /**
     * The step never drops below 1. Returns the pager page of the step moved to, or null when the
     * step did not move.
     */
    fun previousStep(): Int? {
        if (kidsNewUI.value.step > 1) {
            _kidsNewUI.value = kidsNewUI.value.copy(step = kidsNewUI.value.step - 1)
            return kidsNewUI.value.step - 1
        }
        return null
    }

    /** Accepts the data-protection term, which opens the form. */
    fun acceptTerm() {
        _termAccepted.value = true
    }

    /** Refuses the term: the screen leaves the form. */
    fun rejectTerm() {
        termRejected = true
    }

    /**
     * Passing null resets every field to blank, false or NONE, clears the kid and leaves the term
     * unaccepted, so the term is asked for. A non-null kid fills the form and marks the term
     * accepted.
     */
    fun loadKid(kid: Kid?) {
        // Prefer the relative marked as the logged-in user, otherwise the first one
        val guardian: Guardian? = kid?.relatives?.find { it.isThisMemberActualUser ?: false }
            ?: kid?.relatives?.firstOrNull()

        _kidsNewUI.value = kidsNewUI.value.copy(kid = kid)
        _termAccepted.value = kid != null

        // The birthdate is shown formatted and falls back to an empty string when the formatting
        // yields null. Kinship comes from the chosen guardian, so a kid without relatives gets
        // Kinship.NONE.
        _formState.value = formState.value.copy(
            name = kid?.fullName ?: "",
            nickname = kid?.nickname ?: "",
            gender = kid?.gender ?: Gender.NONE,
            birthdate = TextFormatter.format(
                DateFormatter.format(
                    "dd/MM/yyy",
                    kid?.birthdate
                )
            ) ?: "",
            kinship = guardian?.kinship ?: Kinship.NONE,
            photo = kid?.photo ?: ""
        )

        // Flags default to false and texts to empty, so a new kid starts with no restrictions
        // declared and no photo permission.
        _uiState.value = uiState.value.copy(
            hasPhotoPermission = kid?.showPhoto ?: false,
            hasFoodRestrictions = kid?.hasFoodRestrictions ?: false,
            hasAllergies = kid?.hasAllergies ?: false,
            hasSpecialNeeds = kid?.hasSpecialNeeds ?: false,
            foodRestrictions = kid?.foodRestrictions ?: "",
            allergyObservations = kid?.allergies ?: "",
            specialNeeds = kid?.specialNeeds ?: "",
            observations = kid?.observations ?: "",
            canGoAlone = kid?.canGoAlone ?: false
        )

    }

    fun toggleExpanded() {
        // A null value stays null; since the value starts true, calls alternate false, true,
        // false.
        _expanded.value = _expanded.value?.not()
    }

    /**
     * onStart sends Processing before the use case flow runs. Any exception ends in Error, and an
     * UpdateKidException also puts its name error on the form so the name field shows it. Each kid
     * the flow emits is sent as Processed.
     */
    fun updateKid() {
        viewModelScope.launch {
            updateKidUseCase.execute(buildKid())
                .onStart { uiStateChannel.send(UiState.Processing()) }
                .catch {
                    if (it is UpdateKidException) {
                        _formState.value = formState.value.copy(nameError = it.nameError.error)
                    }
                    uiStateChannel.send(UiState.Error())
                }
                .collect { uiStateChannel.send(UiState.Processed(it)) }
        }
    }

    /**
     * Reads the latest formState, validates one field with its flag, stores the error (null when
     * valid) and returns validity. Because each check rereads the state, chained checks do not
     * overwrite each other's errors.
     */
    fun checkBirthdate(): Boolean {
        val state = formState.value

        val verificationResult = validateBirthdate(state.birthdate, state.birthdateFlag)

        _formState.value = state.copy(birthdateError = verificationResult.error)

        return verificationResult.isValid
    }

    fun checkGender(): Boolean {
        val state = formState.value

        // Unlike the other checks, the flag passed here is always true rather than read from the
        // state.
        val verificationResult = validateGender(state.gender, true)

        _formState.value = state.copy(
            genderError = verificationResult.error
        )

        return verificationResult.isValid
    }

    fun checkKinship(): Boolean {
        val state = formState.value

        val verificationResult = validateKinship(state.kinship, state.kinshipFlag)

        _formState.value = state.copy(
            kinshipError = verificationResult.error
        )

        return verificationResult.isValid
    }

    /**
     * Field events overwrite a single value and run no validation, so an error shown stays until
     * its check runs again.
     */
    fun onEvent(event: KidsFormChange) {
        when (event) {
            is KidsFormChange.NameChanged -> {
                _formState.value = formState.value.copy(
                    name = event.name
                )
            }
            is KidsFormChange.NicknameChanged -> {
                _formState.value = formState.value.copy(
                    nickname = event.nickname
                )
            }
            is KidsFormChange.GenderChanged -> {
                _formState.value = formState.value.copy(
                    gender = event.gender
                )
            }
            is KidsFormChange.BirthdateChanged -> {
                _formState.value = formState.value.copy(
                    birthdate = event.birthdate
                )
            }
            is KidsFormChange.KinshipChanged -> {
                _formState.value = formState.value.copy(
                    kinship = event.kinship
                )
            }
            is KidsFormChange.ImageChanged -> {
                _formState.value = formState.value.copy(
                    photo = event.image
                )
            }
            is KidsFormChange.FoodRestrictionsChanged -> {
                _uiState.value = uiState.value.copy(foodRestrictions = event.foodRestrictions)
            }
            is KidsFormChange.HasAllergyChanged -> {
                _uiState.value = uiState.value.copy(hasAllergies = event.hasAllergyChanged)
            }
            is KidsFormChange.HasFoodRestrictionChanged -> {
                _uiState.value = uiState.value.copy(hasFoodRestrictions = event.hasFoodRestriction)
            }
            is KidsFormChange.HasPhotoPermissionChanged -> {
                _uiState.value = uiState.value.copy(hasPhotoPermission = event.hasPhotoPermission)
            }
            is KidsFormChange.HasSpecialNeedsChanged -> {
                _uiState.value = uiState.value.copy(hasSpecialNeeds = event.hasSpecialNeedsChanged)
            }
            is KidsFormChange.ObservationsChanged -> {
                _uiState.value = uiState.value.copy(observations = event.observations)
            }
            is KidsFormChange.AllergyObservationsChanged -> {
                _uiState.value = uiState.value.copy(allergyObservations = event.allergyObservations)
            }
            is KidsFormChange.SpecialNeedsChanged -> {
                _uiState.value = uiState.value.copy(specialNeeds = event.specialNeeds)
            }
            is KidsFormChange.CanGoAloneChanged -> {
                _uiState.value = uiState.value.copy(canGoAlone = event.canGoAlone)
            }
            KidsFormChange.NoChange -> {
                // Updates when a kid was loaded and creates otherwise; no check runs here before
                // submitting.
                when (hasKid) {
                    true -> updateKid()
                    else -> createKid()
                }
            }
        }
    }

    fun checkName(): Boolean {
        val state = formState.value

        val verificationResult = validateName(state.name, state.nameFlag)

        _formState.value = state.copy(
            nameError = verificationResult.error
        )

        return verificationResult.isValid
    }

    fun checkNickname(): Boolean {
        val state = formState.value

        val verificationResult = validateNickname(state.nickname, state.nicknameFlag)

        _formState.value = state.copy(
            nicknameError = verificationResult.error
        )

        return verificationResult.isValid
    }

    fun checkPhoto(): Boolean {
        val state = formState.value

        val verificationResult = validatePhoto(state.photo, state.photoFlag)

        _formState.value = state.copy(
            photoError = verificationResult.error
        )

        return verificationResult.isValid
    }

    fun checkKidForm(): Boolean {
        // The non-short-circuit and runs every check even after one fails, so all six fields get
        // their error at once. For example, with an invalid name and birthdate, both errors are
        // stored and the result is false, while the other four checks still clear or set their own
        // errors.
        return checkName() and checkNickname() and checkBirthdate() and checkGender() and checkKinship() and checkPhoto()
    }

    /**
     * Passes the text together with its has-flag, so the validator judges the observations against
     * whether allergies were declared.
     */
    fun checkAllergyRestrictions(): Boolean {
        val state = uiState.value

        val verificationResult = validateAllergyRestrictions(
            state.allergyObservations,
            state.hasAllergies
        )

        _uiState.value = state.copy(
            allergyError = verificationResult.error
        )

        return verificationResult.isValid
    }

    /**
     * Same pattern as the allergy check, pairing the food restriction text with its flag and
     * storing the result in foodRestrictionsError.
     */
    fun checkFoodRestrictions(): Boolean {
        val state = uiState.value

        val verificationResult = validateFoodRestrictions(
            state.foodRestrictions,
            state.hasFoodRestrictions
        )

        _uiState.value = state.copy(
            foodRestrictionsError = verificationResult.error
        )

        return verificationResult.isValid
    }

    /**
     * Same pattern for special needs, storing the result in specialNeedsError.
     */
    fun checkSpecialNeeds(): Boolean {
        val state = uiState.value

        val verificationResult = validateSpecialNeeds(
            state.specialNeeds,
            state.hasSpecialNeeds
        )

        _uiState.value = state.copy(
            specialNeedsError = verificationResult.error
        )

        return verificationResult.isValid
    }

    fun checkRestrictions(): Boolean {
        // Also uses the non-short-circuit and, so all three restriction errors are refreshed in
        // one call.
        return checkFoodRestrictions() and checkAllergyRestrictions() and checkSpecialNeeds()
    }

    /**
     * Mirrors updateKid through the create use case: Processing first, then Processed per emitted
     * kid. A CreateKidException copies its name error onto the form before Error is sent.
     */
    fun createKid() {
        viewModelScope.launch {
            createKidUseCase.execute(buildKid())
                .onStart { uiStateChannel.send(UiState.Processing()) }
                .catch {
                    if (it is CreateKidException) {
                        _formState.value = formState.value.copy(nameError = it.nameError.error)
                    }

                    uiStateChannel.send(UiState.Error())
                }
                .collect { uiStateChannel.send(UiState.Processed(it)) }
        }
    }

    /**
     * Needs a person in the session, since !! throws without one. The guardian has no id, is
     * marked as the actual user and takes the kinship chosen in the form. The email comes from the
     * person's tertiary group and is null without one.
     */
    fun currentUserGuardian(): Guardian {
        val currentUserPerson = SessionManager.getInstance().person!!
        return Guardian(
            id = null,
            isThisMemberActualUser = true,
            kinship = formState.value.kinship,
            fullName = currentUserPerson.fullName,
            cpf = currentUserPerson.cpf,
            email = currentUserPerson.tertiaryGroup?.email,
            cellphone = currentUserPerson.phone,
        )
    }

    /**
     * Editable fields come from the two form states, and the birthdate is converted to the API
     * format. Every other field is copied from the loaded kid, so for a new kid the id and those
     * fields are null. Relatives keep the loaded list, or for a new kid become only the current
     * user as guardian, which reads the session.
     */
    private fun buildKid(): Kid {
        return Kid(
            id = kidsNewUI.value.kid?.id,
            fullName = formState.value.name,
            nickname = formState.value.nickname,
            birthdate = DateFormatter.toApiFormat(formState.value.birthdate),
            age = kidsNewUI.value.kid?.age,
            email = kidsNewUI.value.kid?.email,
            gender = formState.value.gender,
            photo = formState.value.photo,
            hasAllergies = uiState.value.hasAllergies,
            allergies = uiState.value.allergyObservations,
            hasFoodRestrictions = uiState.value.hasFoodRestrictions,
            foodRestrictions = uiState.value.foodRestrictions,
            hasSpecialNeeds = uiState.value.hasSpecialNeeds,
            specialNeeds = uiState.value.specialNeeds,
            observations = uiState.value.observations,
            canGoAlone = uiState.value.canGoAlone,
            relatives = kidsNewUI.value.kid?.relatives ?: listOf(currentUserGuardian()),
            tertiaryGroup = kidsNewUI.value.kid?.tertiaryGroup,
            resourceUri = kidsNewUI.value.kid?.resourceUri,
            classroomHistory = kidsNewUI.value.kid?.classroomHistory,
            availableClassrooms = kidsNewUI.value.kid?.availableClassrooms,
            checkInPending = kidsNewUI.value.kid?.checkInPending,
            checkInActive = kidsNewUI.value.kid?.checkInActive,
            membershipId = kidsNewUI.value.kid?.membershipId,
            className = kidsNewUI.value.kid?.className,
            bookedClassrooms = kidsNewUI.value.kid?.bookedClassrooms,
            showPhoto = uiState.value.hasPhotoPermission
        )
    }
}
