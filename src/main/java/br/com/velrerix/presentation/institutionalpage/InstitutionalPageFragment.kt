/*
 * Shows one institutional page's content rendered from HTML. The page travels in the arguments
 * under ARG_PAGE, set by newInstance, so it is still there when the fragment is re-created;
 * InstitutionalPageSubMenuFragment stores its group under the same key.
 */
package br.com.velrerix.presentation.institutionalpage

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.text.HtmlCompat
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.data.network.model.institutionalpage.InstitutionalPageGroupMenu

/** One institutional page: its text. */
class InstitutionalPageFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_institutional_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needs the arguments from newInstance: requireArguments throws without them, and the cast
        // fails if another type is stored under ARG_PAGE.
        val page = requireArguments().getSerializable(ARG_PAGE) as InstitutionalPageGroupMenu
        view.findViewById<TextView>(R.id.institutional_page_content)!!.text =
            HtmlCompat.fromHtml(page.content.orEmpty(), HtmlCompat.FROM_HTML_MODE_COMPACT)
    }

    companion object {
        /**
         * Internal so the sub-menu fragment can use the same key.
         */
        internal const val ARG_PAGE = "institutional_page"

        fun newInstance(page: InstitutionalPageGroupMenu) =
            InstitutionalPageFragment().apply { arguments = bundleOf(ARG_PAGE to page) }
    }
}
