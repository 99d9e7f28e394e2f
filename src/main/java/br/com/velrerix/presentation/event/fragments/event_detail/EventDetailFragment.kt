/*
 * Shows the main event detail page from a view model shared with the host activity. A successful
 * event load binds the purchase model, then sets up the small groups component and the cover
 * banners. The three action buttons and the share menu item only call the view model. The share
 * result comes back later through a separate observer, which either opens a system share or shows
 * a snackbar. Both observers use viewLifecycleOwner, so they stop when the view is destroyed and
 * are registered again when it is recreated.
 */
package br.com.velrerix.presentation.event.fragments.event_detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.base.extensions.gone
import br.com.velrerix.presentation.event.model.EventPurchaseModel
import br.com.velrerix.presentation.event.pages.detail.EventDetailViewModel
import br.com.velrerix.presentation.model.Status
import br.com.velrerix.databinding.EventDetailBinding
import presentation.helpers.SnackbarHelper
import entity.OrderEntity
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import share.ShareContent
import presentation.helpers.ShareHelper

class EventDetailFragment : Fragment() {
    lateinit var binding: EventDetailBinding

    private val viewModel: EventDetailViewModel by sharedViewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this call onCreateOptionsMenu never runs, and the share item never appears.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = EventDetailBinding.inflate(inflater)
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_share -> {
                // This only starts the request; observeShareResponse handles the result when
                // shareResponse emits.
                viewModel.share()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }

    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        inflater.inflate(R.menu.menu_event_detail, menu)

        super.onCreateOptionsMenu(menu, inflater)
    }

    /**
     * A null or empty list hides the whole component; otherwise the list is passed on with the
     * other arguments fixed at null, null and false.
     */
    private fun setupSmallGroups(order: OrderEntity) {
        if (order.smallGroups.isNullOrEmpty()) {
            binding.eventDetailSmallGroupsComponent.gone()
        } else {
            binding.eventDetailSmallGroupsComponent.setup(
                order.smallGroups,
                null,
                null,
                false,
            )
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.event.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    it.data?.let {
                        // return@observe leaves the whole observer lambda, so other data types
                        // skip the binding, the small groups and the banners.
                        if (it !is EventPurchaseModel) return@observe
                        binding.model = (it)
                        setupSmallGroups(it.order)
                        if (it.banners != null) {
                            // With no color set, 0 is used, which as an ARGB int is fully
                            // transparent.
                            binding.eventDetailCoverBannerView.setBackgroundColor(it.color?.color ?: 0)
                            binding.eventDetailCoverBannerView.setBanners(it.banners)
                        } else {
                            binding.eventDetailCoverBannerView.gone()
                        }
                    }
                }
                else -> Unit
            }
        }

        // Each button only forwards to the view model action of the same position; what each
        // action does is decided there.
        binding.firstActionButton.setOnClickListener {
            viewModel.firstAction()
        }

        binding.secondActionButton.setOnClickListener {
            viewModel.secondAction()
        }

        binding.thirdActionButton.setOnClickListener {
            viewModel.thirdAction()
        }

        observeShareResponse()
    }

    private fun observeShareResponse() {
        viewModel.shareResponse.observe(viewLifecycleOwner) {
            when (it.status) {
                Status.SUCCESS -> {
                    val shareContent = it.data as ShareContent
                    // The text is read from the latest event value when the share result arrives.
                    // If that value is missing or is not a purchase model, the text is empty and
                    // the message starts with a newline.
                    val text = (viewModel.event.value?.data as? EventPurchaseModel)?.shareText ?: ""

                    // The message is the text, a newline, then the URL, or nothing after the
                    // newline if the URL is null. For example, text "Retreat" with URL u gives
                    // "Retreat\nu".
                    ShareHelper.share(requireContext(), text, "$text\n${shareContent.shareUrl.orEmpty()}", getString(R.string.event_detail_share))
                }
                // A failed share only shows the share_error snackbar, attached to this fragment's
                // root view.
                Status.ERROR -> {
                    SnackbarHelper.showResWithCallback(
                        requireContext(),
                        binding.root,
                        R.string.share_error,
                    )
                }
                else -> Unit
            }
        }
    }
}
