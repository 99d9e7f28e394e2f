package br.com.velrerix.presentation.home.pro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R

/**
 * A home tab whose screen is not in the build yet: its title in the toolbar and a line saying so.
 * Each tab's create method in HomeProActivity returns the real fragment once that builds.
 */
class HomeProPendingTabFragment : Fragment(), HomeProActivity.HomeNavigation {
    override lateinit var toolbar: Toolbar
    override val toolbarTitle: String get() = getString(requireArguments().getInt(ARG_TITLE))

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.home_pro_pending_tab_fragment, container, false)
        toolbar = view.requireViewById<Toolbar>(R.id.toolbar)
        toolbar.title = toolbarTitle
        return view
    }

    override fun onSelected() {}

    override fun handleBackPressed(): Boolean = false

    companion object {
        private const val ARG_TITLE = "title"

        fun newInstance(@StringRes title: Int) =
            HomeProPendingTabFragment().apply { arguments = Bundle().apply { putInt(ARG_TITLE, title) } }
    }
}
