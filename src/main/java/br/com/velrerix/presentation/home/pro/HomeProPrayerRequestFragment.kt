/*
 * Reuses the prayer-request form from LiveDetailAskForPrayerFragment as a home tab with its own
 * wrapper layout and toolbar. onCreateView inflates the wrapper, gives the included form binding
 * the shared viewModel and hands it to the parent. onViewCreated then installs the layout's
 * toolbar as the activity's action bar. binding is set only in onCreateView, so toolbar,
 * bindCategories and setupToolbar must not run before it.
 */
package br.com.velrerix.presentation.home.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.live.detail.askforprayer.LiveDetailAskForPrayerFragment
import br.com.velrerix.databinding.HomeProPrayerRequestBinding

class HomeProPrayerRequestFragment :
    LiveDetailAskForPrayerFragment(),
    HomeProActivity.HomeNavigation {
    private lateinit var binding: HomeProPrayerRequestBinding
    override fun onSelected() {
    }

    override fun bindCategories() {
        // Runs on every change to categoryNames and builds a new adapter each time. Because it
        // observes with viewLifecycleOwner, updates stop when the view is destroyed.
        viewModel.model.categoryNames.observe(viewLifecycleOwner) { donnationCategories ->
            val categoryAdapterSmallItem = ArrayAdapter(
                requireContext(),
                R.layout.item_autocomplete_textview_donnation,
                donnationCategories,
            )
            binding.content.autoCompleteCategory.setAdapter(categoryAdapterSmallItem)

            binding.content.autoCompleteCategory.setListSelection(0)
        }
    }

    override val toolbarTitle: String get() = getString(R.string.option_prayer)

    fun setupToolbar() {
        (requireActivity() as AppCompatActivity).apply {
            setSupportActionBar(toolbar)
        }
        requireActivity().title = toolbarTitle
    }

    override val toolbar: Toolbar get() = binding.toolbar

    override fun handleBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = HomeProPrayerRequestBinding.inflate(inflater)
        binding.content.setViewModel(viewModel)
        // Hands the included form to LiveDetailAskForPrayerFragment before its onViewCreated runs.
        super.setBinding(binding.content)
        // Set after setViewModel, so LiveData expressions in the layout follow the view's
        // lifecycle. executePendingBindings then applies them at once instead of on the next
        // frame.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.executePendingBindings()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    companion object
}
