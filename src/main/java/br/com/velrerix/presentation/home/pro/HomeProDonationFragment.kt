/*
 * Shows the donation options inside the pro home screen, reusing DonationsFragment behaviour with
 * its own layout and toolbar. onCreateView inflates the layout through data binding and hands the
 * nested donations binding to the base class. onViewCreated then installs the toolbar as the
 * activity's action bar and sets the activity title from toolbarTitle.
 */
package br.com.velrerix.presentation.home.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.donation.options.DonationsFragment
import br.com.velrerix.databinding.FragmentHomeProDonationsBinding

class HomeProDonationFragment : DonationsFragment(),
    HomeProActivity.HomeNavigation {
    companion object {
        fun newInstance(): Fragment = HomeProDonationFragment().apply { arguments = Bundle() }
    }

    /**
     * Assigned in onCreateView, so reading toolbar before then throws because this property is
     * still uninitialised.
     */
    lateinit var binding: FragmentHomeProDonationsBinding

    override val toolbar: Toolbar get() = binding.toolbar

    override fun onSelected() {
    }

    override val toolbarTitle get() = getString(R.string.option_donation)

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_home_pro_donations,
            container,
            false
        )
        // Hands the included donations layout's binding to DonationsFragment, so the base class
        // works on the nested views while this class keeps the outer binding for the toolbar.
        super.setBinding(binding.fragmentDonations)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    override fun handleBackPressed(): Boolean {
        return false
    }

    fun setupToolbar() {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        requireActivity().title = toolbarTitle
    }
}
