/*
 * Shows the search list for the SearchParams it is built with. onCreateView inflates the layout
 * and binds it to the view model. onViewCreated then builds the adapter before it starts observing
 * the list, so the adapter exists by the time the first list arrives.
 */
package br.com.velrerix.presentation.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import br.com.velrerix.databinding.FragmentSearchBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SearchFragment constructor(
    searchParams: SearchParams
) : Fragment() {

    private lateinit var binding: FragmentSearchBinding
    private var adapter: SearchAdapter? = null
    /**
     * Koin creates the view model on first access and passes searchParams as its parameter.
     */
    private val viewModel: SearchViewModel by viewModel { parametersOf(searchParams) }

    private fun bindListData() {
        // Each emitted list replaces the adapter's contents, and the observer stops when the view
        // is destroyed.
        viewModel.searchList.observe(viewLifecycleOwner) { adapter?.setItems(it) }
    }

    private fun setupRecyclerView() {
        // Row taps go to the listener held in the view model's params, which are the params given
        // to this fragment.
        adapter = SearchAdapter(viewModel.searchParams.searchItemListener)
        with(binding.searchListView.recyclerView) {
            layoutManager = LinearLayoutManager(binding.root.context, RecyclerView.VERTICAL, false)
            // Qualified because inside with, a bare adapter would mean the RecyclerView's own
            // property.
            adapter = this@SearchFragment.adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchBinding.inflate(inflater).also {
            it.lifecycleOwner = viewLifecycleOwner
            it.viewModel = viewModel
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
        bindListData()
    }
}
