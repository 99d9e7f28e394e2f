/*
 * Shows a place-of-birth input whose autocomplete field starts with a fixed list of 27 codes and
 * switches to the slugs of the loaded states once the view model's state list succeeds. The view
 * model comes from MyViewModelInjector's activity with the profile step as parameter. The view
 * observes its states LiveData: every SUCCESS rebinds the adapter, and while the view model's
 * submitted flag is set the same updates drive a loading dialog, an error toast or a resubmit. The
 * binding must exist before the adapter is set, and the dialog is built before observing starts.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.place_of_birth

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
import br.com.velrerix.databinding.ProfileCustomViewPlaceOfBirthBinding
import dialogs.LoadingDialog2
import location.State
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf
import paging.PagedList
class ProfileStepPlaceOfBirthView(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomView(profileStep, viewLifecycleOwner, context, attrs, defStyleAttr) {

    /**
     * Resolved lazily on first access, which happens in init when it is handed to the binding.
     */
    override val viewModel: ProfileStepPlaceOfBirthViewModel by MyViewModelInjector(context).activity
        .inject<ProfileStepPlaceOfBirthViewModel> { parametersOf(profileStep) }

    private var loadingDialog: LoadingDialog2? = null

    var binding: ProfileCustomViewPlaceOfBirthBinding

    init {
        binding = ProfileCustomViewPlaceOfBirthBinding.inflate(LayoutInflater.from(context), this, true)

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel

        setupStateList()
        setupLoadingDialog()

        bindStates()
    }

    private fun getStateList(): List<String> {
        return listOf(
            "AC",
            "AL",
            "AP",
            "AM",
            "BA",
            "CE",
            "ES",
            "GO",
            "MA",
            "MT",
            "MS",
            "MG",
            "PA",
            "PB",
            "PR",
            "PE",
            "PI",
            "RJ",
            "RN",
            "RS",
            "RO",
            "RR",
            "SC",
            "SP",
            "SE",
            "TO",
            "DF"
        )
    }

    fun bindStates() {
        viewModel.states.observe(viewLifecycleOwner) {
            if (it.status == Status.SUCCESS) {
                // A data value that is not a PagedList, or has no items, leaves the field with an
                // empty adapter rather than the fixed codes.
                bindStateAdapter((it.data as? PagedList<State>)?.items?.map { it.slug } ?: listOf(), binding.profileCustomViewNationality)
            }

            // The dialog and retry only apply when a submit had to wait for the state list
            if (!viewModel.submitted) return@observe

            when (it.status) {
                Status.LOADING -> {
                    loadingDialog?.show()
                }
                Status.EMPTY_RESPONSE, Status.ERROR -> {
                    loadingDialog?.cancel()
                    // submitted stays set here, so if the list loads on a later attempt the
                    // observer still resubmits.
                    Toast.makeText(context, (it.error as CustomThrowable).resourceMessage, Toast.LENGTH_LONG).show()
                }
                Status.SUCCESS -> {
                    loadingDialog?.cancel()
                    // Cleared first so that later SUCCESS emissions only rebind the adapter and do
                    // not resubmit again. One such emission is the re-notification loadStates
                    // sends when the list is already loaded.
                    viewModel.submitted = false
                    viewModel.resubmit()
                }
                else -> {
                }
            }
        }
    }

    fun setupLoadingDialog() {
        loadingDialog = LoadingDialog2.Builder(context)
            .setTexts(R.string.profile_item_rg_loading_states_title, R.string.profile_item_rg_loading_states_subtitle)
            .build()
    }

    fun setupStateList() {
        bindStateAdapter(getStateList(), binding.profileCustomViewNationality)
    }

    fun bindStateAdapter(list: List<String>, view: AutoCompleteTextView) {
        view.setAdapter(
            ArrayAdapter(
                context,
                R.layout.item_autocomplete_textview_donnation,
                list
            )
        )
        // Preselects the first entry of the drop-down whenever a new adapter is set.
        view.setListSelection(0)
    }
}
