/*
 * Hosts the reading plan list as a pro home page. The base fragment inflates the list layout, and
 * once the view exists the toolbar found in it becomes the activity's action bar with the reading
 * plan title.
 */
package br.com.velrerix.presentation.home.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import base.BaseFragment
import br.com.velrerix.comevangmissaocristo.R

class HomeProReadingPlanFragment : BaseFragment(),
    HomeProActivity.HomeNavigation {

    // Resolved lazily from the root view inflated by the base fragment
    override val toolbar: Toolbar by lazy {
        // The non-null assertion throws if the inflated layout has no view with the toolbar id.
        // The first access happens in setupToolbar, after the view has been inflated.
        rootView.findViewById<Toolbar>(R.id.toolbar)!!
    }

    override val toolbarTitle
        get() = getString(R.string.option_reading_plan)

    companion object {}

    override fun onSelected() {
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.inflateView(
            inflater, container, savedInstanceState, R.layout.home_pro_reading_plan_list_fragment
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
    }

    fun setupToolbar() {
        (requireActivity() as AppCompatActivity).setSupportActionBar(toolbar)
        requireActivity().title = toolbarTitle
    }

    override fun handleBackPressed(): Boolean {
        return false
    }
}
