/*
 * Shows a vertical column of preach titles, rebuilt by hand from a plain LinearLayout instead of a
 * recycler. The host pushes preaches in through showPreaches, and the fragment keeps the last list
 * given to it. render draws that list whenever a view exists, both when showPreaches is called and
 * when the view is created. A tap on a title opens the preach detail for a result.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_list

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailActivity
import kotlinx.parcelize.Parcelize
import paging.PagedList

/** Which preaches a DallatixListFragment lists. */
enum class DallatixListType { HOME_PREACHES }

/**
 * Parcelable so that newInstance can store it in the fragment's arguments bundle.
 */
@Parcelize
data class DallatixListParams(val type: DallatixListType) : Parcelable

/**
 * A list of preaches handed to it with [showPreaches] (the home's latest preaches); a tap opens the
 * preach.
 */
class DallatixListFragment : Fragment() {
    /**
     * Holds the root view only between onCreateView and onDestroyView; null otherwise, so render
     * knows when there is nothing to draw into.
     */
    private var list: LinearLayout? = null
    /**
     * Outlives the view, so a view created later still shows the preaches handed in before it.
     */
    private var preaches: List<Dallatix> = emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }.also {
            list = it
            // Draws whatever showPreaches delivered before the view existed.
            render()
        }

    override fun onDestroyView() {
        // Drops the destroyed view, so a later showPreaches only stores the list.
        list = null
        super.onDestroyView()
    }

    /**
     * Only the given page's items are kept, and each call replaces the previous list instead of
     * adding to it.
     */
    fun showPreaches(page: PagedList<Dallatix>) {
        preaches = page.items
        render()
    }

    private fun render() {
        val container = list ?: return
        // Cleared first, so repeated calls do not stack duplicate rows.
        container.removeAllViews()
        preaches.forEach { preach ->
            val row = layoutInflater.inflate(R.layout.dallatix_series_detail_preach, container, false) as TextView
            row.text = preach.title
            // A preach without an id opens with id 0. The result goes to the hosting activity
            // under REQUEST_DETAIL.
            row.setOnClickListener { DallatixDetailActivity.start(requireActivity(), preach.id ?: 0, REQUEST_DETAIL) }
            container.addView(row)
        }
    }

    companion object {
        private const val ARG_PARAMS = "params"
        private const val REQUEST_DETAIL = 556

        fun newInstance(params: DallatixListParams) = DallatixListFragment().apply { arguments = bundleOf(ARG_PARAMS to params) }
    }
}
