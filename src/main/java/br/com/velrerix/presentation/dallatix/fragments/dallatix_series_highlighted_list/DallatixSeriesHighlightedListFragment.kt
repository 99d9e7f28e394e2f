/*
 * Shows the preaches home's highlighted preaches in a horizontal list, fed by the view model's
 * dallatixSeries pages. When the list's end is reached it asks for the next page, but only if
 * pagination reports one. The fragment is the adapter's listener, so a tap opens the preach detail
 * for a result, and getItemType reports the horizontal layout. A home listener, if set before the
 * view is created, is told once the view is ready.
 */
package br.com.velrerix.presentation.dallatix.fragments.dallatix_series_highlighted_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_home.PageSelectionListener
import androidx.recyclerview.widget.RecyclerView
import listitems.ItemType
import org.koin.androidx.viewmodel.ext.android.viewModel
import paging.hasNextPage
import presentation.helpers.addOnBottomReachedListener

/** The highlighted preaches of the preaches home, side by side; the end of the row loads more. */
class DallatixSeriesHighlightedListFragment : Fragment(), DallatixSeriesListModelListener {
    val viewModel: DallatixSeriesHighlightedListViewModel by viewModel()
    private var homeListener: PageSelectionListener? = null

    /**
     * Must be set before onViewCreated to take effect, since the listener is only read there.
     */
    fun setHomeListener(listener: PageSelectionListener?) {
        homeListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.preach_series_highlighted_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A new adapter for each view, with this fragment as the listener for taps and item type.
        val adapter = DallatixSeriesHighlightedListAdapter(this)
        with(view.findViewById<RecyclerView>(R.id.preach_highlighted_recycler_view)!!) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            this.adapter = adapter
            addOnBottomReachedListener {
                // Loads only when the latest pagination state says a next page exists; a null
                // state or the last page does nothing.
                if (viewModel.paginationState.value?.hasNextPage() == true) viewModel.loadNextPage()
            }
        }
        // Null pages are skipped; each page is handed to the adapter's setItems.
        viewModel.dallatixSeries.observe(viewLifecycleOwner) { page -> page?.let { adapter.setItems(it) } }
        // Tells the home after the list and its observer are in place.
        homeListener?.onSelected(this)
    }

    override fun onDallatixClick(dallatix: Dallatix, position: Int, listPosition: Int) {
        // A preach without an id opens with id 0. The detail activity returns its result to the
        // hosting activity under REQUEST_OPEN_DALLATIX.
        DallatixDetailActivity.start(requireActivity(), dallatix.id ?: 0, REQUEST_OPEN_DALLATIX)
    }

    override fun getItemType() = ItemType.HORIZONTAL

    companion object {
        private const val REQUEST_OPEN_DALLATIX = 556
    }
}
