/*
 * Displays a three-column grid of download folders, fed by a ViewModel that Koin shares with the
 * host activity. A folder list passed in the arguments is loaded into that ViewModel and makes the
 * grid collapsible. Without arguments, every folder in the shared ViewModel is shown.
 * expandFolders reveals the hidden folders and turns off the show-more state.
 */
package br.com.velrerix.presentation.download.fragments.folder_list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.domain.model.download.DownloadFolder
import br.com.velrerix.databinding.FragmentDownloadFolderListBinding
import decoration.GridSpacingDecoration
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class DownloadFolderListFragment : Fragment() {
    lateinit var binding: FragmentDownloadFolderListBinding

    var adapter: DownloadFolderAdapter? = null
    var limited = false

    private val viewModel: DownloadFolderListViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDownloadFolderListBinding.inflate(inflater)

        binding.lifecycleOwner = viewLifecycleOwner
        binding.viewModel = viewModel
        binding.fragment = this

        arguments?.let {
            @Suppress("UNCHECKED_CAST")
            val folders = it.getSerializable(DOWNLOAD_FOLDER_LIST_BUNDLE_NAME) as List<DownloadFolder>
            // limited must be set here, before onViewCreated builds the adapter, because
            // setupRecyclerView reads it to choose collapsible.
            limited = true

            // The ViewModel is shared with the activity, so other observers in the same activity
            // see these folders as well.
            viewModel.loadFolders(folders)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    fun expandFolders() {
        adapter?.showAll()
        viewModel.hideShowMore()
    }

    private fun setupRecyclerView() {
        adapter = DownloadFolderAdapter(collapsible = limited)

        val rv = binding.recyclerView.recyclerView

        rv.layoutManager = GridLayoutManager(binding.root.context, 3, GridLayoutManager.VERTICAL, false)
        rv.adapter = adapter

        val padding = rv.resources.getDimension(R.dimen.padding_or_margin_small).toInt()
        rv.addItemDecoration(GridSpacingDecoration(3, padding, false))

        // Each emitted list replaces the adapter's folders. Observing with viewLifecycleOwner
        // stops updates once the view is destroyed.
        viewModel.getFolders().observe(viewLifecycleOwner) { adapter?.setItems(it) }
    }

    companion object {
        const val DOWNLOAD_FOLDER_LIST_BUNDLE_NAME = "DOWNLOAD_FOLDER_LIST"
    }
}
