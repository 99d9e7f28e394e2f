/*
 * Drives the address step of the profile flow, holding bindable form fields and LiveData error
 * slots and choosing between a Brazil form (postal code lookup) and an international form (country
 * list) based on the document option's checked state. The two step objects are built with this
 * view model, and several fields here forward to their results. Construction starts a country
 * fetch and watches the checked flag to swap the title. submit stores the navigation listener,
 * validates through the current step and turns the step's exceptions into messages or reload
 * calls, and resubmit replays it with the stored listener.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.address

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.profile.address.BrazilProfileAddressStep
import app.profile.address.InternationalProfileAddressStep
import app.profile.address.ProfileAddressStep
import app.profile.item.ProfileStepItem
import app.ui.model.Response
import app.catalog.usecase.CountryListUseCase
import app.catalog.usecase.FetchDetailUseCase

import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.common.model.Result
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.ProfileStepNavigationListener
import br.com.velrerix.presentation.profile.flow.custom_views.CustomThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.ProfileStepViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.address.model.AddressNotLoadedThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.address.model.CEPNotValidThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.address.model.CountryListErrorThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.address.model.CountryNotFoundThrowable

import event.notifyChanged

import kotlinx.coroutines.launch

import location.Address

class ProfileStepAddressViewModel(
    profileStep: ProfileStep,
    private val getAddressFromCepUseCase: FetchDetailUseCase,
    private val listCountriesUseCase: CountryListUseCase
) : ProfileStepViewModel(profileStep) {
    /**
     * Set on the first submit and kept so resubmit can replay it. Reading it before then would
     * throw, which resubmit's isInitialized check prevents.
     */
    private lateinit var navigationListener: ProfileStepNavigationListener

    /**
     * Both steps are handed this view model while the properties declared below are not yet
     * initialized, so their constructors must not read those fields.
     */
    private val internationalAddressStep = InternationalProfileAddressStep(this)
    val brazilAddressStep = BrazilProfileAddressStep(this)

    /**
     * Starts true and is set back to true when submit finds the country list failed, just before a
     * reload.
     */
    var countriesPending: Boolean = true

    /**
     * Starts at the step's title; the checked-state callback in init later switches it between
     * title and secondTitle.
     */
    val titleField = ObservableField<String>().apply {
        set(profileStep.title)
    }

    val addressField = ObservableField<String>()
    val countryNameField = ObservableField<String>()
    val cityUriField = ObservableField<String>()
    val zipCodeField = ObservableField<String>()
    val neighborhoodField = ObservableField<String>()
    val cityField = ObservableField<String>()
    val stateField = ObservableField<String>()
    val stateUriField = ObservableField<String>()
    val ufField = ObservableField<String>()

    val countryUriField = ObservableField<String>()
    val countryCodeField = ObservableField<String>()
    val numberField = ObservableField<String>()
    val complementField = ObservableField<String>()
    val streetField = ObservableField<String>()

    /**
     * The CEP field, both results and the country field live in the step objects; these getters
     * forward to them so the layout binds to a single view model.
     */
    val cepField: ObservableField<String?> get() = this.brazilAddressStep.cepField

    val countryListResult: LiveData<Response> get() = this.internationalAddressStep.countryListResult
    val addressResult: LiveData<Response> get() = brazilAddressStep.addressResult

    val countryField: ObservableField<String?> get() = this.internationalAddressStep.countryField

    /**
     * Each error slot holds a string resource id or null and starts as null; isValid posts
     * cepError with one of two messages depending on which exception the step throws.
     */
    val cepError = MutableLiveData<Int?>(null)
    val countryError = MutableLiveData<Int?>(null)
    val countryListError = MutableLiveData<Int?>(null)
    val cepNotValidError = MutableLiveData<Int?>(null)
    val addressNotLoadedError = MutableLiveData<Int?>(null)
    val countryNotFoundError = MutableLiveData<Int?>(null)
    val addressError = MutableLiveData<Int?>(null)
    val nameError = MutableLiveData<Int?>(null)
    val fieldError = MutableLiveData<Int?>(null)
    val titleError = MutableLiveData<Int?>(null)
    val numberError = MutableLiveData<Int?>(null)
    val complementError = MutableLiveData<Int?>(null)
    val streetError = MutableLiveData<Int?>(null)
    val neighborhoodError = MutableLiveData<Int?>(null)
    val cityError = MutableLiveData<Int?>(null)
    val stateError = MutableLiveData<Int?>(null)

    // The Brazil form reads the fields above under these names
    val address get() = addressField
    val addressNumber get() = numberField
    val neighborhood get() = neighborhoodField
    val complement get() = complementField
    val city get() = cityField
    val state get() = stateField
    val country get() = countryNameField
    val addressNumberError get() = numberError

    // The international form's own fields
    val internationalAddress = ObservableField<String>()
    val internationalAddressNumber = ObservableField<String>()
    val internationalComplement = ObservableField<String>()
    val internationalNeighborhood = ObservableField<String>()
    val internationalZipCode = ObservableField<String>()
    val internationalCity = ObservableField<String>()
    val internationalState = ObservableField<String>()
    val internationalAddressError = MutableLiveData<Int?>(null)
    val internationalAddressNumberError = MutableLiveData<Int?>(null)
    val internationalZipCodeError = MutableLiveData<Int?>(null)
    val internationalCityError = MutableLiveData<Int?>(null)
    val internationalStateError = MutableLiveData<Int?>(null)

    // The international form is used while the document option is checked
    val currentAddressStep: ProfileAddressStep
        get() = if (isInternational()) {
            // Chosen on every read, so toggling the checked state changes which step validates and
            // which form data is sent.
            internationalAddressStep
        } else {
            brazilAddressStep
        }

    /**
     * Rebuilt from the current step on each access, so the map reflects whichever form is active
     * at that moment.
     */
    val formData: HashMap<String, Any?> get() = this.currentAddressStep.getFormData()

    /**
     * The country fetch starts as soon as the view model exists, before any form is shown.
     */
    init {
        loadCountries()

        // The callback only fires on later changes, so if checked is already true at construction
        // the title stays the plain title until the flag changes again.
        documentData?.checked?.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                if (documentData?.checked?.get() == true) {
                    titleField.set(profileStep.secondTitle.orEmpty())
                } else {
                    titleField.set(profileStep.title)
                }
            }
        })
    }

    /**
     * The loading guard runs before validation. isValid already handles the postal code exceptions
     * itself, so the catches below cover those thrown while building the validated value and the
     * country exceptions that isValid lets through.
     */
    override fun submit(listener: ProfileStepNavigationListener) {
        navigationListener = listener

        // loadAddressByCep sets LOADING with value rather than postValue, so a submit made right
        // after starting a lookup is already blocked here.
        if (addressResult.value?.status == Status.LOADING) {
            listener.showError(R.string.profile_error_please_wait)
            return
        }

        try {
            if (isValid()) {
                listener.onNextStep(getValidatedValue())
            } else {
                listener.showError(R.string.profile_error_fill_correctly)
            }
        } catch (throwable: CountryNotFoundThrowable) {
            listener.showError(R.string.profile_error_country_not_found)
        } catch (throwable: CountryListErrorThrowable) {
            // A failed country list shows no message: the flag is reset and a fresh fetch starts,
            // and the user must submit again once it arrives.
            countriesPending = true
            loadCountries()
        } catch (throwable: CEPNotValidThrowable) {
            listener.showError(R.string.profile_error_cep_invalid)
        } catch (throwable: AddressNotLoadedThrowable) {
            // Retries the lookup with the current CEP, or with an empty string when the field is
            // null.
            loadAddressByCep(cepField.get().orEmpty())
        }
    }

    /**
     * A missing document data or checked field counts as not checked, which selects the Brazil
     * form.
     */
    fun isInternational(): Boolean {
        return documentData?.checked?.get() ?: false
    }

    /**
     * Results reach observers only through brazilAddressStep.addressResult; on success the shared
     * fields are filled too, so the Brazil form shows the found address.
     */
    fun loadAddressByCep(cep: String) {
        brazilAddressStep.addressResult.value = Response.loading()

        viewModelScope.launch {
            // On success the response is posted first, but postValue is delivered on a later
            // main-thread pass, so the fields are already set when observers see SUCCESS. On error
            // the fixed retrieve-error message is used and the result's own message is ignored.
            when (val result = getAddressFromCepUseCase.fetchDetail(cep)) {
                is Result.Success -> {
                    brazilAddressStep.addressResult.postValue(Response.success(result.data))
                    addressField.set(result.data.address)
                    zipCodeField.set(result.data.zipCode)
                    neighborhoodField.set(result.data.neighborhood)
                    cityField.set(result.data.city)
                    stateField.set(result.data.state)
                    countryNameField.set(result.data.country)
                }

                is Result.Error -> brazilAddressStep.addressResult.postValue(
                    Response.error(
                        CustomThrowable(
                            R.string.profile_error_cep_retrieve_error,
                            "Não foi possível resgatar o CEP"
                        )
                    )
                )
            }
        }
    }

    /**
     * When a successful list is already held, the existing value is passed to notifyChanged and no
     * new fetch starts.
     */
    fun loadCountries() {
        if (this.internationalAddressStep.countryListResult.value != null && this.internationalAddressStep.countryListResult.value?.status == Status.SUCCESS) {
            this.internationalAddressStep.countryListResult.notifyChanged()
            return
        }

        // Unlike the CEP lookup, this uses postValue, so LOADING appears on a later main-thread
        // pass. On error, a fixed text is used when the result carries no message.
        this.internationalAddressStep.countryListResult.postValue(Response.loading())

        viewModelScope.launch {
            when (val result = listCountriesUseCase.getCountries(0, 0)) {
                is Result.Success -> {
                    internationalAddressStep.countryListResult.postValue(Response.success(result.data))
                }

                is Result.Error -> internationalAddressStep.countryListResult.postValue(
                    Response.error(
                        CustomThrowable(
                            R.string.profile_error_countries_retrieve_error,
                            result.message
                                ?: "Não foi possível carregar países. Tente novamente em instantes."
                        )
                    )
                )
            }
        }
    }

    /**
     * The unvalidated value carries no form data and uses the step's deepLinkJump as the next
     * target.
     */
    override fun getFormValue() = ProfileStepItem(
            profileStep,
            null,
            profileStep.deepLinkJump
        )

    fun setChecked(value: Boolean) {
        documentData?.checked?.set(value)
    }

    /**
     * The next target is the document option's selectedValue when present, otherwise the step's
     * deepLinkAction.
     */
    override fun getValidatedValue() = ProfileStepItem(
            profileStep,
            formData,
            documentData?.selectedValue ?: profileStep.deepLinkAction
        ).apply {
            // Holds the looked-up Address only when the Brazil response data is one, and is null
            // otherwise. It is read from the Brazil step even while the international form is
            // active.
            this.result = brazilAddressStep.addressResult.value?.data as? Address
        }

    /**
     * For the two postal code exceptions, cepError is posted with a specific message and the
     * result is false; other exceptions from the current step are not caught here and reach
     * submit.
     */
    override fun isValid(): Boolean {
        return try {
            currentAddressStep.isValid()
        } catch (throwable: CEPNotValidThrowable) {
            cepError.postValue(R.string.profile_flow_errors_invalid_cep)
            false
        } catch (throwable: AddressNotLoadedThrowable) {
            cepError.postValue(R.string.profile_flow_errors_invalid_cep_load_address)
            false
        }
    }

    /**
     * Does nothing until submit has stored a listener; after that it repeats the whole submit,
     * including the loading guard.
     */
    fun resubmit() {
        if (this::navigationListener.isInitialized) {
            this.submit(navigationListener)
        }
    }
}
