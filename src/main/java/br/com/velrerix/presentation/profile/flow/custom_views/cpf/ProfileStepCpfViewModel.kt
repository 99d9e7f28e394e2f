/*
 * Drives one profile-flow step that collects an identity document, switching between a Brazilian
 * form and a foreign form according to the checkbox in documentData. Construction starts loading
 * countries and states into Response LiveData. It also registers a callback that, on every
 * checkbox change, swaps the label and clears the fields and errors of the form being left.
 * isValid delegates to the active DocumentStep, which signals failure by throwing typed
 * throwables; each one is mapped to the error LiveData of the field it names. getValidatedValue
 * then packages that form's request fields with a deep link chosen by the same checkbox.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.cpf

import android.widget.EditText
import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.custom_views.CustomThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import profile.document.BrazilianDocumentStep
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.DocumentEmptyThrowable
import profile.document.DocumentStep
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.InvalidCpfThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.InvalidRgDispatcherThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.model.InvalidRgThrowable
import profile.document.ForeignDocumentStep
import event.notifyChanged
import app.profile.item.ProfileStepItem
import kotlinx.coroutines.launch
import mask.Regression
import app.ui.model.Response
import app.catalog.usecase.CountryListUseCase
import app.catalog.usecase.StateListUseCase
import validation.CpfValidationDelegation
import validation.CpfValidationDelegationImpl

class ProfileStepCpfViewModel(
    profileStep: ProfileStep,
    private val listCountriesUseCase: CountryListUseCase,
    private val listStatesUseCase: StateListUseCase
) : ProfileStepViewModel(profileStep) {

    /**
     * Starts as the step title plus "_alt"; the checkbox callback switches it to secondTitle plus
     * "_alt" while the foreign form is active and back again afterwards.
     */
    val altLabel = MutableLiveData("${profileStep.title}_alt")
    /**
     * These five hold string resource ids, with null meaning no error shown; isValid resets all of
     * them before each check and then sets the ones matching the failure.
     */
    val cpfError = MutableLiveData<Int?>()
    val rgError = MutableLiveData<Int?>()
    val rgDispatcherError = MutableLiveData<Int?>()
    val primaryEmptyError = MutableLiveData<Int?>()
    val secondaryEmptyError = MutableLiveData<Int?>()

    fun getNationalDocumentText() = nationalDocument.cpf
    var fieldText = ObservableField<String>()
        private set

    // For Foreign Documents
    fun getInternationalDocumentText() = internationalDocument.documentIssuer
    fun getInternationalDocumentHint() = internationalDocument.identificationDocument
    var secondaryText = ObservableField<String>()
        private set

    /**
     * Reads whichever form is active at call time, so flipping the checkbox changes what is sent.
     */
    fun getFormData() = getActiveDocument().toRequestFields()

    // Live Data variables
    val _countries = MutableLiveData<Response>()
    private val _states = MutableLiveData<Response>()
    val states: LiveData<Response> = _states

    var inputValue: String = ""
    var valid = false

    /**
     * Declared before nationalDocument because that step receives it; Kotlin runs property
     * initializers in declaration order, so moving this line below would hand the step a value
     * that is not yet set.
     */
    private val validationHelper = createValidator()
    private val nationalDocument = BrazilianDocumentStep(this, validationHelper)
    private val internationalDocument = ForeignDocumentStep(this)

    /**
     * Decided anew on every call, so all callers follow the checkbox's current state rather than a
     * cached choice.
     */
    fun getActiveDocument(): DocumentStep = if (isInternational()) internationalDocument else nationalDocument

    var initialized = true

    /**
     * Runs after the property initializers above it, so both document steps already exist when the
     * callback can fire.
     */
    init {
        loadCountries()
        loadStates()

        // Checkbox callback
        documentData?.checked?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                // Change the field hint based on the state of the checkbox and also does clean stuff
                if (isInternational()) {
                    altLabel.value = "${profileStep.secondTitle}_alt"
                    // Cleaning the CPF field and the Brazilian Document Error LiveData
                    nationalDocument.cpf.set(null)
                    clearErrorResource(cpfError)
                } else {
                    altLabel.value = "${profileStep.title}_alt"
                    // Cleaning the Fields for the International Document and it's Error LiveDatas
                    internationalDocument.identificationDocument.set(null)
                    internationalDocument.documentIssuer.set(null)
                    clearErrorResource(primaryEmptyError)
                    clearErrorResource(secondaryEmptyError)
                }
            }
        })
    }

    fun createValidator(): CpfValidationDelegation = CpfValidationDelegationImpl()

    fun getNationalDocumentHint() = nationalDocument.rgIssuer
    fun getNationalDocumentLabel() = nationalDocument.rgUf
    fun getNationalDocumentInput() = nationalDocument.rg

    fun getInputType(): Int? = validationHelper.getInputType()

    fun getMaskFor(editText: EditText): Regression? = validationHelper.getMask(editText)

    /**
     * A missing documentData or checkbox counts as the national form.
     */
    fun isInternational() = documentData?.checked?.get() ?: false

    fun setInternational(value: Boolean) {
        documentData?.checked?.set(value)
    }

    /**
     * A previous SUCCESS is re-emitted through notifyChanged instead of being fetched again; any
     * other state, including a prior error or an unfinished load, marks loading and fetches anew.
     */
    fun loadCountries() {
        _countries.value?.let {
            if (it.status == Status.SUCCESS) {
                _countries.notifyChanged()
                return
            }
        }

        _countries.value = Response.loading()

        viewModelScope.launch {
            val result = listCountriesUseCase.getCountries(0, 0)

            if (result is Result.Success) {
                _countries.value = Response.success(result.data)
            } else if (result is Result.Error) {
                // The error carries a resource id plus the use case's message, or a fixed
                // Portuguese fallback when that message is null. A result that is neither Success
                // nor Error leaves the value at loading.
                _countries.value = Response.error(
                    CustomThrowable(
                        R.string.profile_error_countries_retrieve_error,
                        result.message ?: "Não foi possível carregar países. Tente novamente em instantes."
                    )
                )
            }
        }
    }

    /**
     * Same caching and loading pattern as loadCountries, applied to the state list.
     */
    fun loadStates() {
        _states.value?.let {
            if (it.status == Status.SUCCESS) {
                _states.notifyChanged()
                return
            }
        }

        _states.value = Response.loading()

        viewModelScope.launch {
            val result = listStatesUseCase.getStates(0, 0)

            if (result is Result.Success) {
                _states.value = Response.success(result.data)
            } else if (result is Result.Error) {
                _states.value = Response.error(
                    CustomThrowable(
                        R.string.profile_error_states_retrive_error,
                        result.message ?: "Não foi possível carregar estados. Tente novamente em instantes."
                    )
                )
            }
        }
    }

    /**
     * Carries no form data; the deep link prefers deepLinkJump and falls back to deepLinkAction
     * when it is null.
     */
    override fun getFormValue() = ProfileStepItem(profileStep, null, profileStep.deepLinkJump ?: profileStep.deepLinkAction)

    /**
     * The foreign form takes its deep link from the checkbox's selectedValue, while the national
     * form always uses deepLinkAction.
     */
    override fun getValidatedValue() = ProfileStepItem(
        profileStep,
        getFormData(),
        if (isInternational()) {
            documentData?.selectedValue
        } else {
            profileStep.deepLinkAction
        }
    )

    override fun isValid(): Boolean {
        // Each try shows only its own error, under the field it names.
        listOf(cpfError, rgError, rgDispatcherError, primaryEmptyError, secondaryEmptyError).forEach(::clearErrorResource)
        // Throwables other than the four caught below propagate to the caller.
        return try {
            getActiveDocument().isValid()
        } catch (emptyThrowable: DocumentEmptyThrowable) {
            // The cast treats the active step as the foreign one. Each blank field is flagged
            // separately, so if both identificationDocument and documentIssuer are blank, both
            // errors show at once.
            val internationalStep = getActiveDocument() as ForeignDocumentStep
            if (internationalStep.identificationDocument.get().isNullOrBlank()) {
                primaryEmptyError.value = R.string.profile_flow_errors_empty_field
            }
            if (internationalStep.documentIssuer.get().isNullOrBlank()) {
                secondaryEmptyError.value = R.string.profile_flow_errors_empty_field
            }
            false
        } catch (e: InvalidCpfThrowable) {
            // This and the two RG branches reuse the empty-field message and return false. For
            // example, a national form with a rejected CPF sets only cpfError, because every error
            // was cleared at the start.
            cpfError.value = R.string.profile_flow_errors_empty_field
            false
        } catch (e: InvalidRgThrowable) {
            rgError.value = R.string.profile_flow_errors_empty_field
            false
        } catch (e: InvalidRgDispatcherThrowable) {
            rgDispatcherError.value = R.string.profile_flow_errors_empty_field
            false
        }
    }
}
