/*
 * Shows one preach series from a view model built with the series id kept in the fragment's
 * arguments. Each time the series model is posted, the activity title and the preach rows are
 * rebuilt. A tapped row opens the preach detail for a result, and an OK result makes the view
 * model fetch again, which runs the same observer and refreshes the rows. A successful share opens
 * a text chooser, and the host reads the progress with getPercent and clears the view model with
 * finishDallatix.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_series_detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.dallatix.player.DallatixSeries
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DallatixSeriesDetailFragmentBinding
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.DallatixDetailActivity
import br.com.velrerix.presentation.model.Status
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import share.ShareContent

/** A preach series: its title, author, text and categories, its preaches, and its share button. */
class DallatixSeriesDetailFragment : Fragment() {
    /**
     * The id reaches the view model as its construction parameter, so the fragment must be created
     * through newInstance, because requireArguments throws when no arguments were set.
     */
    private val viewModel: DallatixSeriesDetailViewModel by viewModel {
        parametersOf(requireArguments().getInt(DALLATIX_SERIES_ID))
    }
    private lateinit var binding: DallatixSeriesDetailFragmentBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view lifecycle owner lets LiveData bound in the layout update only while this view
        // exists.
        binding = DallatixSeriesDetailFragmentBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
            viewModel = this@DallatixSeriesDetailFragment.viewModel
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null model is skipped, which leaves the title and the rows as they were.
        viewModel.dallatixSeriesModel.observe(viewLifecycleOwner) { model ->
            model?.let {
                requireActivity().title = it.series.title
                showPreaches(it.series)
            }
        }
        // A SUCCESS whose data is not ShareContent does nothing, and so does any status other than
        // SUCCESS or ERROR.
        viewModel.shareStatus.observe(viewLifecycleOwner) { response ->
            when (response.status) {
                Status.SUCCESS -> (response.data as? ShareContent)?.let { share(it) }
                Status.ERROR -> Toast.makeText(requireContext(), R.string.share_error, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
    }

    private fun showPreaches(series: DallatixSeries) {
        // The observer runs again after every fetch, so without this removal a refresh would add a
        // second copy of every preach row.
        binding.dallatixSeriesDetailPreaches.removeAllViews()
        // A series with null preaches or null items shows no rows at all.
        series.preaches?.items.orEmpty().forEach { preach ->
            val row = layoutInflater.inflate(R.layout.dallatix_series_detail_preach, binding.dallatixSeriesDetailPreaches, false) as TextView
            row.text = preach.title
            // A preach with a null id is opened with id 0, and the request code lets
            // onActivityResult recognise the return.
            row.setOnClickListener { DallatixDetailActivity.start(requireActivity(), preach.id ?: 0, REQUEST_OPEN_DALLATIX) }
            binding.dallatixSeriesDetailPreaches.addView(row)
        }
    }

    private fun share(content: ShareContent) {
        // Null parts are dropped before joining, so a name and a URL become two lines, and only a
        // URL sends that one line.
        val text = listOfNotNull(content.contentName, content.shareUrl).joinToString("\n")
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), content.contentName))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A preach played from here changes the series progress: load it again.
        if (requestCode == REQUEST_OPEN_DALLATIX && resultCode == Activity.RESULT_OK) viewModel.fetchData()
    }

    /** The series progress to hand back to the list that opened it. */
    fun getPercent(): Double? = (viewModel.dallatixSeriesResponse.value?.data as? DallatixSeries)?.percent

    /**
     * Lets the host clear the view model's data, since nothing in this fragment calls it.
     */
    fun finishDallatix() = viewModel.clearData()

    companion object {
        // This is the argument key that newInstance writes and the view model factory reads.
        private const val DALLATIX_SERIES_ID = "br.com.velrerix.dallatix_series_id"
        // This code is matched only in onActivityResult.
        private const val REQUEST_OPEN_DALLATIX = 556

        fun newInstance(dallatixSeriesId: Int) = DallatixSeriesDetailFragment().apply {
            arguments = Bundle().apply { putInt(DALLATIX_SERIES_ID, dallatixSeriesId) }
        }
    }
}
