/*
 * Renders the address step. It inflates a data-bound layout tied to the view lifecycle owner and
 * wires a country picker that defaults to "BR", pushing each selection into the view model. It
 * observes two view model results. The address lookup toggles a loading dialog and toasts errors.
 * The country list narrows the picker to the returned countries, and while a country load is
 * pending it drives its own dialog and calls resubmit once the list arrives.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.address

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.custom_views.CustomThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.CustomView
import br.com.velrerix.presentation.profile.flow.custom_views.MyViewModelInjector
import dialogs.LoadingDialog2
import br.com.velrerix.databinding.ProfileStepAddressBinding
import location.Country
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import paging.PagedList
class ProfileStepAddressView constructor(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomView(profileStep, viewLifecycleOwner, context, attrs, defStyleAttr) {

    /**
     * Koin resolves the view model through the hosting activity and passes this step as its
     * parameter. inject is lazy, so resolution happens on the first read of viewModel, which init
     * triggers.
     */
    private val viewModelLazy = MyViewModelInjector(context).activity.inject<ProfileStepAddressViewModel> {
        parametersOf(profileStep)
    }

    override val viewModel: ProfileStepAddressViewModel by viewModelLazy

    lateinit var binding: ProfileStepAddressBinding
    var loadingAddressDialog: LoadingDialog2? = null
    var loadingCountriesDialog: LoadingDialog2? = null

    private val defaultCountryCode = "BR"

    /**
     * binding must be assigned before setupCountryPicker and the observers touch it. The dialogs
     * are built last, and the safe calls on them tolerate a result that arrives while they are
     * still null.
     */
    init {
        binding = ProfileStepAddressBinding.inflate(LayoutInflater.from(context), this, true)
        binding.setLifecycleOwner(viewLifecycleOwner)
        binding.setViewModel(viewModel)
        setupCountryPicker()
        bindCountries()
        bindAddress()
        createCountriesDialog()
        createAddressDialog()
    }

    private fun bindAddress() {
        // LiveData delivers updates only while viewLifecycleOwner is at least started, and drops
        // this observer when the owner is destroyed.
        viewModel.addressResult.observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.SUCCESS -> {
                    loadingAddressDialog?.cancel()
                }
                Status.EMPTY_RESPONSE, Status.ERROR -> {
                    loadingAddressDialog?.cancel()
                    // EMPTY_RESPONSE and ERROR responses must carry a CustomThrowable in error; a
                    // null or other error type makes this cast throw.
                    Toast.makeText(
                        context,
                        (response.error as CustomThrowable).resourceMessage,
                        Toast.LENGTH_LONG
                    ).show()
                }
                Status.LOADING -> {
                    loadingAddressDialog?.show()
                }
                else -> {}
            }
        }
    }

    private fun bindCountries() {
        viewModel.countryListResult.observe(viewLifecycleOwner) { response ->
            if (response.status == Status.SUCCESS) {
                // Every successful list narrows the picker, even when no submission is pending.
                // For example, country codes "BR" and "PT" become the master list "BR,PT".
                val data = response.data as PagedList<Country>
                binding.countryPicker.setCustomMasterCountries(data.items.joinToString(",") { it.nameCode })
            }

            // Dialog, toast and resubmit handling apply only while the view model flags a pending
            // country load. Otherwise an update only refreshes the picker.
            if (!viewModel.countriesPending) return@observe

            when (response.status) {
                Status.SUCCESS -> {
                    loadingCountriesDialog?.cancel()
                    // The flag is cleared before resubmit, so later list emissions do not resubmit
                    // again.
                    viewModel.countriesPending = false
                    viewModel.resubmit()
                }
                Status.EMPTY_RESPONSE, Status.ERROR -> {
                    loadingCountriesDialog?.cancel()
                    Toast.makeText(
                        context,
                        (response.error as CustomThrowable).resourceMessage,
                        Toast.LENGTH_LONG
                    ).show()
                }
                Status.LOADING -> {
                    loadingCountriesDialog?.show()
                }
                else -> {}
            }
        }
    }

    private fun createAddressDialog() {
        loadingAddressDialog = LoadingDialog2.Builder(context)
            .setTexts(
                R.string.profile_item_cep_loading_address_title,
                R.string.profile_item_cep_loading_address_subtitle
            )
            .build()
    }

    private fun createCountriesDialog() {
        loadingCountriesDialog = LoadingDialog2.Builder(context)
            .setTexts(
                R.string.profile_item_cep_loading_countries_title,
                R.string.profile_item_cep_loading_countries_subtitle
            )
            .build()
    }

    private fun setupCountryPicker() {
        binding.countryPicker.setOnCountryChangeListener {
            val countryCode = binding.countryPicker.selectedCountryNameCode
            viewModel.countryCodeField.set(countryCode)
            // Passes true to setChecked for any country other than "BR", and false when "BR" is
            // picked again.
            viewModel.setChecked(countryCode != defaultCountryCode)
        }
        // countryCodeField is also set directly, so the view model holds "BR" without relying on
        // the change listener firing for this initial selection.
        binding.countryPicker.setCountryForNameCode(defaultCountryCode)
        viewModel.countryCodeField.set(defaultCountryCode)
    }

}
