/*
 * Checks and collects a Brazilian address step in a profile form, using the shared view model for
 * the field values and their error messages. Each change to cepField can start an address lookup
 * on the view model. This class only reads addressResult, which is set from outside. getFormData
 * takes the country, city and state URIs from that Address and the other fields from the view
 * model. isValid throws when the typed CEP was not looked up or the lookup did not succeed.
 * Otherwise it marks empty fields and returns whether all of them are filled.
 */
package app.profile.address

import androidx.databinding.Observable
import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.ui.model.Response
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.custom_views.address.ProfileStepAddressViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.address.model.AddressNotLoadedThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.address.model.CEPNotValidThrowable
import location.Address

class BrazilProfileAddressStep(private val viewModel: ProfileStepAddressViewModel) : ProfileAddressStep {
    val cepField = ObservableField<String?>()
    var addressResult = MutableLiveData<Response>()
    private var currentCep: String = ""
    /**
     * Last CEP sent for lookup; isValid compares it with currentCep to know whether the address
     * shown belongs to the typed CEP.
     */
    private var validatedCep: String = "999999999"
    private val cepLength = 9

    init {
        // Looks up the address once a complete CEP that differs from the last one has been typed
        cepField.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                currentCep = cepField.get() ?: ""

                // With cepLength 9, typing "12345-678" starts one lookup, and retyping the same
                // value starts none. A shorter value leaves validatedCep as it was, so isValid
                // then throws CEPNotValidThrowable.
                if (currentCep.length >= cepLength && currentCep != validatedCep) {
                    validatedCep = currentCep
                    viewModel.loadAddressByCep(validatedCep)
                }
            }
        })
    }

    /**
     * Sets the mandatory-field message only when the value is null or empty, and otherwise leaves
     * the error LiveData untouched.
     */
    private fun checkMandatoryField(value: String?, errorMessageField: MutableLiveData<Int?>) {
        if (value.isNullOrEmpty()) {
            errorMessageField.value = R.string.profile_flow_errors_mandatory_field
        }
    }

    override fun getFormData(): HashMap<String, Any?> {
        // If there is no result yet or its data is not an Address, the cast gives null and an
        // empty map is returned.
        val address = addressResult.value?.data as? Address

        return if (address != null) {
            hashMapOf(
                "country" to address.countryUri,
                "city" to address.cityUri,
                "uf" to address.stateUri,
                "cep" to validatedCep,
                "neighborhood" to viewModel.neighborhood.get(),
                "address" to viewModel.address.get(),
                "address_number" to viewModel.addressNumber.get(),
                "complement" to viewModel.complement.get(),
                "international_zip_code" to null,
                "international_city" to null,
                "international_state" to null
            )
        } else {
            hashMapOf()
        }
    }

    override fun isValid(): Boolean {
        val address = viewModel.address.get()
        val number = viewModel.addressNumber.get()
        val neighborhood = viewModel.neighborhood.get()
        val city = viewModel.city.get()
        val state = viewModel.state.get()
        val country = viewModel.country.get()

        // Checked before the lookup status, so editing the CEP after a successful lookup still
        // fails here until the new lookup is started.
        if (currentCep != validatedCep) throw CEPNotValidThrowable()

        return if (addressResult.value?.status == Status.SUCCESS) {
            // All six checks run before the boolean is built, so every empty field shows its error
            // at once rather than only the first.
            checkMandatoryField(address, viewModel.addressError)
            checkMandatoryField(number, viewModel.addressNumberError)
            checkMandatoryField(neighborhood, viewModel.neighborhoodError)
            checkMandatoryField(city, viewModel.cityError)
            checkMandatoryField(state, viewModel.stateError)
            checkMandatoryField(country, viewModel.countryError)

            address.isNullOrEmpty().not()
                    && number.isNullOrEmpty().not()
                    && neighborhood.isNullOrEmpty().not()
                    && city.isNullOrEmpty().not()
                    && state.isNullOrEmpty().not()
                    && country.isNullOrEmpty().not()
                    && currentCep == validatedCep
                    && addressResult.value?.status == Status.SUCCESS
        } else {
            throw AddressNotLoadedThrowable()
        }
    }
}
