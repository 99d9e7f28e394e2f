package br.com.velrerix.presentation.home.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.app.AppCompatActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.live.detail.askforprayer.LiveDetailAskForPrayerFragment
import databinding.HomeProPrayerRequestBinding

class HomeProPrayerRequestFragment :
    LiveDetailAskForPrayerFragment(),
    HomeProActivity.HomeNavigation {
    /**
     * Set in onCreateView. getToolbar or bindCategories before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: HomeProPrayerRequestBinding
    override fun onSelected() {
    }

    override fun bindCategories() {
        // Observing with viewLifecycleOwner drops the observer when the view is destroyed. Each
        // emission replaces the adapter.
        viewModel.categories.items.observe(viewLifecycleOwner) { donnationCategories ->
            val categoryAdapterSmallItem = ArrayAdapter(
                requireContext(),
                R.layout.item_autocomplete_textview_donnation,
                donnationCategories,
            )
            binding.content.categoryAutoComplete.setAdapter(categoryAdapterSmallItem)

            // Highlights the first dropdown row only. It does not fill the text field.
            binding.content.categoryAutoComplete.setListSelection(0)
        }
    }

    override fun getToolbarTitle(): String {
        return getString(R.string.option_prayer)
    }

    fun setupToolbar() {
        (requireActivity() as AppCompatActivity).apply {
            // Throws ClassCastException if the host is not an AppCompatActivity.
            setSupportActionBar(getToolbar())
        }
        requireActivity().title = getToolbarTitle()
    }

    override fun getToolbar() = binding.toolbar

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
        binding.lifecycleOwner = this
        binding.m()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView, so the binding's toolbar exists.
        setupToolbar()
    }

    companion object
}
