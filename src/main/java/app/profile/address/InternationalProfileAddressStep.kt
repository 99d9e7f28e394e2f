/*
 * Checks and collects an international address step in a profile form, using the view model's
 * international fields and a country picked by name. isValid first marks empty mandatory fields.
 * It then needs a loaded country list in countryListResult, finds the entry whose name equals
 * countryField, and stores that entry's code in countryCode. getFormData reads countryCode, so the
 * country is only filled in after isValid has found a match. The Brazil-only keys are sent as
 * null.
 */
package app.profile.address

import androidx.databinding.ObservableField
import androidx.lifecycle.MutableLiveData
import app.ui.model.Response
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.custom_views.address.ProfileStepAddressViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.address.model.CountryListErrorThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.address.model.CountryNotFoundThrowable
import location.Country
import paging.PagedList

class InternationalProfileAddressStep(private val viewModel: ProfileStepAddressViewModel) : ProfileAddressStep {
    var countryField: ObservableField<String?> = ObservableField()
    /**
     * Stays empty until isValid finds the chosen country in the loaded list.
     */
    var countryCode: String = ""
    val countryListResult = MutableLiveData<Response>()

    private fun checkMandatoryField(value: String?, errorMessageField: MutableLiveData<Int?>) {
        if (value.isNullOrEmpty()) {
            errorMessageField.value = R.string.profile_flow_errors_mandatory_field
        }
    }

    /**
     * Null view model values become "", so only cep, city and uf are sent as null.
     */
    override fun getFormData(): HashMap<String, Any?> = hashMapOf(
        "country" to countryCode,
        "address" to (viewModel.internationalAddress.get() ?: ""),
        "address_number" to (viewModel.internationalAddressNumber.get() ?: ""),
        "complement" to (viewModel.internationalComplement.get() ?: ""),
        "neighborhood" to (viewModel.internationalNeighborhood.get() ?: ""),
        "international_zip_code" to (viewModel.internationalZipCode.get() ?: ""),
        "international_city" to (viewModel.internationalCity.get() ?: ""),
        "international_state" to (viewModel.internationalState.get() ?: ""),
        "cep" to null,
        "city" to null,
        "uf" to null
    )

    override fun isValid(): Boolean {
        val address = viewModel.internationalAddress.get()
        val number = viewModel.internationalAddressNumber.get()
        val zipCode = viewModel.internationalZipCode.get()
        val city = viewModel.internationalCity.get()
        val state = viewModel.internationalState.get()

        checkMandatoryField(address, viewModel.internationalAddressError)
        checkMandatoryField(number, viewModel.internationalAddressNumberError)
        checkMandatoryField(zipCode, viewModel.internationalZipCodeError)
        checkMandatoryField(city, viewModel.internationalCityError)
        checkMandatoryField(state, viewModel.internationalStateError)

        // A list still loading is waited for like a failed one: the submit reloads and resubmits.
        return if (countryListResult.value == null || countryListResult.value!!.status == Status.ERROR ||
            countryListResult.value!!.status == Status.LOADING
        ) {
            // The country list check comes after the field checks, so field errors are already
            // shown when this throws.
            throw CountryListErrorThrowable()
        } else {
            // Data of another type gives null here and ends in CountryNotFoundThrowable, just as
            // when no name matches.
            val countryList = countryListResult.value!!.data as? PagedList<Country>

            if (countryList != null) {
                // Exact, case-sensitive match on the name, and the first hit wins: "portugal" does
                // not match an item named "Portugal".
                val currentCountry = countryList.items.firstOrNull { it.name == countryField.get() }

                if (currentCountry != null) {
                    // Set even when some fields are empty and false is returned, so getFormData
                    // already carries this code.
                    countryCode = currentCountry.code

                    address.isNullOrEmpty().not()
                            && number.isNullOrEmpty().not()
                            && zipCode.isNullOrEmpty().not()
                            && city.isNullOrEmpty().not()
                            && state.isNullOrEmpty().not()
                } else {
                    throw CountryNotFoundThrowable()
                }
            } else {
                throw CountryNotFoundThrowable()
            }
        }
    }
}
