/*
 * Builds a profile step view with a masked document field, a country picker and a state dropdown,
 * bound to a view model injected for this step. The init block inflates the binding and installs
 * the mask and a fixed state list. It then observes the view model's country and state responses.
 * On success these replace the picker entries and dropdown items, and they also drive loading
 * dialogs and error toasts. The dialogs and toasts appear only while the view model's initialized
 * or valid flag is set, and each flag is cleared after its first success, so later reloads update
 * data silently.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.cpf

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.presentation.profile.flow.custom_views.CustomThrowable
import br.com.velrerix.presentation.profile.flow.custom_views.CustomView
import br.com.velrerix.presentation.profile.flow.custom_views.MyViewModelInjector
import br.com.velrerix.databinding.ProfileStepCpfBinding
import dialogs.LoadingDialog2
import location.Country
import location.State
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import paging.PagedList

class ProfileStepCpfView
constructor(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CustomView(
        profileStep,
        viewLifecycleOwner,
        context,
        attrs,
        defStyleAttr,
    ) {
    // Resolved lazily from the activity-scoped injector with this step as parameter; the binding
    // setup in init is its first access.
    override val viewModel: ProfileStepCpfViewModel
            by MyViewModelInjector(context).activity.inject { parametersOf(profileStep) }

    var binding: ProfileStepCpfBinding

    // Last successful country page; the picker listener looks up the chosen name code here, so
    // lookups find nothing until the first success.
    private var countries: PagedList<Country>? = null

    // Used both as the picker's starting country and as the only code that is not international.
    private val defaultCountryCode = "BR"

    private var countryDialog: LoadingDialog2? = null
    private var stateDialog: LoadingDialog2? = null

    // Fixed codes shown before any state response arrives; being a getter, each read builds a new
    // list.
    private val stateList get() = listOf("AC", "AL", "AP", "AM", "BA", "CE", "ES", "GO", "MA", "MT", "MS", "MG", "PA", "PB", "PR", "PE", "PI", "RJ", "RN", "RS", "RO", "RR", "SC", "SP", "SE", "TO", "DF")

    init {
        binding = ProfileStepCpfBinding.inflate(LayoutInflater.from(context), this, true)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        setupCpfMask()
        setupStates()

        // The dialogs are created after the observers, so a value delivered while observing starts
        // finds null dialogs and the safe calls skip them.
        observeCountries()
        observeStates()

        createCountryDialog()
        createStateDialog()
    }

    private fun setupCpfMask() {
        binding.profileCustomViewCpf.let { mTextView ->
            val mMask = viewModel.getMaskFor(binding.profileCustomViewCpf)

            // Either value may be absent; the field keeps its current setting for whichever one is
            // null.
            mMask?.let { mTextView.addTextChangedListener(it) }
            viewModel.getInputType()?.let { mTextView.inputType = it }
        }
    }

    private fun observeCountries() {
        viewModel._countries.observe(viewLifecycleOwner) { response ->
            if (response.status == Status.SUCCESS) {
                countries = response.data as PagedList<Country>
                // Joined as comma-separated name codes, so the picker offers only the returned
                // countries, e.g. BR and PT give "BR,PT".
                val masterList = countries?.items?.joinToString(",") { it.nameCode }

                binding.profileCustomViewCountryPicker.setCustomMasterCountries(masterList)

                // Re-registers the listener and resets the picker to the default country on every
                // successful response.
                setupCountryPicker()
            }

            // The data update above runs regardless of this flag; only dialogs and toasts depend
            // on it.
            if (!viewModel.initialized) return@observe

            when (response.status) {
                Status.LOADING -> {
                    countryDialog?.show()
                }

                Status.ERROR, Status.EMPTY_RESPONSE -> {
                    countryDialog?.cancel()

                    val errorCoordinator = response.error as CustomThrowable

                    Toast.makeText(
                        context,
                        errorCoordinator.resourceMessage,
                        Toast.LENGTH_LONG,
                    ).show()
                }

                Status.SUCCESS -> {
                    countryDialog?.cancel()
                    // Cleared so later country responses no longer show dialogs or toasts.
                    viewModel.initialized = false
                }

                else -> {}
            }
        }
    }

    private fun observeStates() {
        viewModel.states.observe(viewLifecycleOwner) { response ->
            if (response.status == Status.SUCCESS) {
                // If the data is not a state page or has no items, the dropdown is replaced with
                // an empty list, not the fixed codes.
                val masterList = (response.data as? PagedList<State>)?.items?.map { it.slug } ?: listOf()

                populateDropdown(masterList, binding.profileCustomViewRgDistrict)
            }

            // Gated by valid rather than initialized; valid is cleared on success below.
            if (!viewModel.valid) return@observe

            when (response.status) {
                Status.LOADING -> {
                    stateDialog?.show()
                }

                Status.ERROR, Status.EMPTY_RESPONSE -> {
                    stateDialog?.cancel()

                    val errorCoordinator = response.error as CustomThrowable

                    Toast.makeText(
                        context,
                        errorCoordinator.resourceMessage,
                        Toast.LENGTH_LONG,
                    ).show()
                }

                Status.SUCCESS -> {
                    stateDialog?.cancel()
                    viewModel.valid = false
                }

                else -> {}
            }
        }
    }

    private fun populateDropdown(
        list: List<String>,
        view: AutoCompleteTextView,
    ) {
        view.setAdapter(
            ArrayAdapter(
                context,
                R.layout.item_autocomplete_textview_donnation,
                list,
            ),
        )
        // Moves the dropdown list's selection to the first entry.
        view.setListSelection(0)
    }

    private fun createCountryDialog() {
        countryDialog =
            LoadingDialog2.Builder(context)
                .setTexts(
                    R.string.profile_item_cep_loading_countries_title,
                    R.string.profile_item_cep_loading_countries_subtitle,
                ).build()
    }

    private fun createStateDialog() {
        stateDialog =
            LoadingDialog2.Builder(context)
                .setTexts(
                    R.string.profile_item_rg_loading_states_title,
                    R.string.profile_item_rg_loading_states_subtitle,
                ).build()
    }

    private fun setupCountryPicker() {
        // On each change the picker's name code is matched against the loaded countries; an
        // unmatched code sets both texts to null.
        binding.profileCustomViewCountryPicker.setOnCountryChangeListener {
            val nameCode = binding.profileCustomViewCountryPicker.selectedCountryNameCode

            val country = countries?.items?.firstOrNull { it.nameCode == nameCode }

            viewModel.run {
                fieldText.set(country?.code)
                secondaryText.set(country?.name)
                // Any country other than the default one counts as international
                setInternational(nameCode != defaultCountryCode)
            }
        }

        // Set after the listener is registered, so any change the picker reports for the default
        // country fills the texts and international flag.
        binding.profileCustomViewCountryPicker.setCountryForNameCode(defaultCountryCode)
    }

    private fun setupStates() {
        // Shows the fixed codes until a successful state response replaces them.
        populateDropdown(stateList, binding.profileCustomViewRgDistrict)
    }
}
