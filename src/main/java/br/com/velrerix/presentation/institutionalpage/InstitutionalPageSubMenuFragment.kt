/*
 * Lists the pages of one institutional page group and opens the tapped page inside this fragment.
 * The group comes in the arguments under InstitutionalPageFragment.ARG_PAGE. A tap replaces
 * institutional_page_container through the child fragment manager with an
 * InstitutionalPageFragment for that page and adds the transaction to the child back stack.
 */
package br.com.velrerix.presentation.institutionalpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.data.network.model.institutionalpage.InstitutionalPageGroupMenu

/** A group of institutional pages: the list of its pages; a tap shows that page in its place. */
class InstitutionalPageSubMenuFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_institutional_page_sub_menu, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A group whose pages are null shows an empty list.
        val pages = (requireArguments().getSerializable(InstitutionalPageFragment.ARG_PAGE) as InstitutionalPageGroupMenu).pages.orEmpty()
        view.findViewById<ListView>(R.id.institutional_page_list)!!.apply {
            // Rows hold the titles in the same order as pages, so the tapped position indexes
            // pages directly.
            this.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, pages.map { it.title })
            setOnItemClickListener { _, _, position, _ ->
                childFragmentManager.beginTransaction()
                    .replace(R.id.institutional_page_container, InstitutionalPageFragment.newInstance(pages[position]))
                    .addToBackStack(null)
                    .commit()
            }
        }
    }

    companion object {
        fun newInstance(page: InstitutionalPageGroupMenu) =
            InstitutionalPageSubMenuFragment().apply { arguments = bundleOf(InstitutionalPageFragment.ARG_PAGE to page) }
    }
}
