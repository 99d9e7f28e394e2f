/*
 * Shows a profile step in which the user picks a tertiary group from a searchable list. The init
 * block inflates the binding, connects the adapter to viewModel.state, tints the search icon and
 * installs the search listeners, in that order. The selection lives in the view model, and the
 * view passes itself to the adapter as SelectedTertiaryGroupHolder, so row taps come back through
 * selectItem. Both text edits and Enter/Done re-run the adapter's filter, and the result decides
 * whether the empty container shows.
 */
package br.com.velrerix.presentation.profile.flow.custom_views.church

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.CustomView
import br.com.velrerix.presentation.profile.flow.custom_views.MyViewModelInjector
import br.com.velrerix.databinding.ProfileStepChurchBinding
import presentation.helpers.DrawableTintHelper
import org.koin.android.ext.android.inject
import org.koin.core.parameter.parametersOf

class ProfileStepChurchView(
    profileStep: ProfileStep,
    viewLifecycleOwner: LifecycleOwner,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CustomView(profileStep, viewLifecycleOwner, context, attrs, defStyleAttr),
    SelectedTertiaryGroupHolder {

    /**
     * Koin resolves this lazily from the activity returned by MyViewModelInjector, with
     * profileStep as the injection parameter. Its first read is inside the binding setup in init.
     */
    override val viewModel: ProfileStepChurchViewModel by MyViewModelInjector(context).activity.inject { parametersOf(profileStep) }

    lateinit var binding: ProfileStepChurchBinding

    var profileStepChurchViewAdapter: ProfileStepChurchViewAdapter? = null

    override val selectedItem: ProfileStepTertiaryGroupItemModel?
        get() = viewModel.selectedItem

    /**
     * The previous item's selected flag is cleared before the new one is set, so only one row is
     * marked. Tapping the already selected item sets false and then true, which leaves it
     * selected.
     */
    override fun selectItem(option: ProfileStepTertiaryGroupItemModel) {
        viewModel.selectedItem?.selected?.value = false
        option.selected.value = true
        viewModel.selectedItem = option
    }

    init {
        // The binding attaches to this view. Its lifecycleOwner lets LiveData in the layout
        // update, and executePendingBindings applies the values right away, before the helpers
        // below use binding.
        binding = ProfileStepChurchBinding.inflate(LayoutInflater.from(context), this, true).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@ProfileStepChurchView.viewModel
            executePendingBindings()
        }

        setupRecyclerView()
        setupSearchIcon()
        setupSearchListeners()
    }

    private fun setupRecyclerView() {
        profileStepChurchViewAdapter = ProfileStepChurchViewAdapter(
            viewLifecycleOwner,
            this
        )
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            adapter = profileStepChurchViewAdapter
        }
        // Each Response the view model posts goes to setItems, which replaces, appends or clears
        // rows depending on its data.
        viewModel.state.observe(viewLifecycleOwner) { profileStepChurchViewAdapter?.setItems(it) }
    }

    private fun setEmptyViewVisible(visible: Boolean) {
        if (visible) {
            binding.emptyViewContainer.visibility = VISIBLE
        } else {
            binding.emptyViewContainer.visibility = GONE
        }
    }

    private fun setupSearchIcon() {
        binding.searchEditText.run {
            setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                DrawableTintHelper.tint(
                    this@ProfileStepChurchView.context,
                    R.drawable.ic_search_notes,
                    R.color.on_background
                ),
                null
            )
        }
    }

    private fun setupSearchListeners() {
        binding.searchEditText.run {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable) {
                    onSearchTextChanged(this@ProfileStepChurchView)
                }

                override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                }
            })
            setOnEditorActionListener { textView, actionId, event ->
                onEditorAction(this@ProfileStepChurchView, textView, actionId, event)
            }
        }
    }

    private fun updateEmptyViewVisibility() {
        // The query comes from viewModel.searchText, not from the EditText. filterItems returns
        // false only for a non-empty query with no match. For example, "xyz" with no hits gives
        // false, not() makes it true, and the empty view shows. A null adapter gives null, which
        // keeps the empty view hidden.
        var found: Boolean? = profileStepChurchViewAdapter?.filterItems(viewModel.searchText.get().orEmpty())

        setEmptyViewVisible(found?.not() ?: false)
    }

    companion object {

        /**
         * These companion helpers take the view as an argument instead of capturing it.
         */
        private fun onSearchTextChanged(view: ProfileStepChurchView) {
            view.updateEmptyViewVisibility()
        }

        private fun onEditorAction(
            view: ProfileStepChurchView,
            textView: TextView,
            actionId: Int,
            event: KeyEvent?
        ): Boolean {
            // A hardware Enter key or the IME Done action re-runs the filter. Returning false
            // leaves the action unconsumed, so default handling still follows.
            if ((event?.keyCode == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                view.updateEmptyViewVisibility()
            }
            return false
        }
    }
}
