/*
 * Lists live channels and a paged list of transmissions, both fed by LiveHomeViewModel through
 * LiveData observers. onCreateView inflates the binding, then onViewCreated wires the adapters,
 * the data observers and the event observers in that order, all tied to viewLifecycleOwner so they
 * are dropped with the view. A channel tap goes to selectChannel, and openChannelEvent then either
 * opens LiveDetailActivity or warns that the channel has no url. transmissionAdapter draws the
 * loading, error and data states for transmissions, while nextState drives the screen-wide loading
 * and error views with a retry action.
 */
package br.com.velrerix.presentation.live.home

import analytics.AnalyticsTracker
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.live.LiveChannelUI
import br.com.velrerix.presentation.live.detail.LiveDetailActivity
import br.com.velrerix.databinding.LiveHomeBinding
import event.EventObserver
import presentation.helpers.SnackbarHelper
import org.koin.androidx.viewmodel.ext.android.viewModel
import app.ui.model.UiState

internal open class LiveHomeFragment : Fragment() {
    private lateinit var binding: LiveHomeBinding
    private val viewModel: LiveHomeViewModel by viewModel()

    /**
     * Both adapters are built with the fragment, before the view exists; their lambdas touch
     * viewModel only when invoked.
     */
    private val channelsAdapter = NewsAdapter { channel -> viewModel.selectChannel(channel) }
    private val transmissionAdapter = EntityMapper { viewModel.loadTransmissions() }

    companion object LiveHomeFragmentFactory {
        internal fun newInstance() =
            LiveHomeFragment().apply {
                arguments = bundleOf()
            }
    }

    /**
     * With two or more channels the adapter shows them, while a single channel is bound straight
     * into the layout. So a list of 3 goes to submitList, a list of 1 goes to bindSingleChannel,
     * and an empty list shows the empty-channels view.
     */
    private fun setChannels(channels: List<LiveChannelUI>) =
        if (channels.isNotEmpty()) {
            if (channels.size > 1) {
                channelsAdapter.submitList(channels)
            } else {
                LiveHomeBinder.bindSingleChannel(
                    binding,
                    channels.first(),
                ) { channel -> viewModel.selectChannel(channel) }
            }
        } else {
            LiveHomeStateViews.showEmptyChannels(binding)
        }

    private fun displayError(message: String) {
        transmissionAdapter.showError(message)
    }

    private fun displayLoading() {
        transmissionAdapter.showLoading()
    }

    /**
     * An empty processed list shows the empty-transmissions view and does not call setItems, so
     * the adapter keeps whatever it already held.
     */
    private fun setTransmissions(transmission: List<LiveTransmissionUI>) =
        if (transmission.isNotEmpty()) {
            transmissionAdapter.setItems(transmission)
        } else {
            LiveHomeStateViews.showEmptyTransmissions(binding)
        }

    private fun bindData() {
        val channelsObserver =
            Observer<List<LiveChannelUI>> { channels ->
                setChannels(channels)
            }

        val transmissionObserver =
            Observer<UiState<List<LiveTransmissionUI>>> {
                when (it) {
                    is UiState.Processing -> displayLoading()
                    is UiState.Processed -> setTransmissions(it.data)
                    is UiState.Error -> displayError(it.message)
                    is UiState.Idle -> Unit
                }
            }

        // nextState controls the screen-wide loading and error views, and its error state offers
        // viewModel.retry as the way out.
        val nextStateObserver =
            EventObserver<UiState<Boolean>> {
                when (it) {
                    is UiState.Processing -> LiveHomeStateViews.showLoading(binding)
                    is UiState.Processed -> LiveHomeStateViews.hideLoading(binding)
                    is UiState.Error -> LiveHomeStateViews.showError(binding, it.message) { viewModel.retry() }
                    is UiState.Idle -> Unit
                }
            }

        viewModel.channels.observe(viewLifecycleOwner, channelsObserver)
        viewModel.transmissions.observe(viewLifecycleOwner, transmissionObserver)
        viewModel.nextState.observe(viewLifecycleOwner, nextStateObserver)
    }

    private fun bindEvents() {
        viewModel
            .openChannelEvent
            .observe(
                viewLifecycleOwner,
                EventObserver<LiveChannelUI> {
                    // A channel with a null or empty url cannot be opened, so the user gets a
                    // snackbar instead of a detail screen.
                    if (it.url.isNullOrEmpty()) {
                        SnackbarHelper.showResWithCallback(requireContext(), binding.root, R.string.live_home_null_channel)
                    } else {
                        LiveDetailActivity.start(requireActivity(), it)
                    }
                },
            )

        viewModel
            .emptyStateEvent
            .observe(
                viewLifecycleOwner,
                EventObserver<Boolean> {
                    // Only a true value shows the empty state; false leaves the current views as
                    // they are.
                    if (it) LiveHomeStateViews.showEmptyState(binding)
                },
            )
    }

    private fun trackScreenView() {
        AnalyticsTracker().apply {
            addParam("screen_name", "live_home")
        }.logEvent(requireContext(), "screen_view")
    }

    private fun setupView() {
        LiveHomeBinder.setupChannels(
            binding,
            channelsAdapter,
        )

        LiveHomeBinder.setupTransmissions(
            binding,
            transmissionAdapter,
            { viewModel.isLoading() },
            {
                // This callback asks for the next transmission page only while the view model
                // reports one; the isLoading lambda is handed to LiveHomeBinder alongside it.
                if (viewModel.hasNextPage()) {
                    viewModel.loadTransmissions()
                }
            },
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding must be assigned here, because onViewCreated and every observer read the
        // lateinit binding.
        binding = LiveHomeBinding.inflate(inflater)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so each return to this screen logs another screen_view.
        trackScreenView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
        bindData()
        bindEvents()
    }
}
