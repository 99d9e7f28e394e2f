/*
 * Fills the home section of the live screen from a view model owned by the host activity and sends
 * the user's taps back to it. Observers bind the channel and transmission titles, the live badge
 * and the reaction labels. Clicks send a reaction type or the screen to open, and navigation
 * itself is left to the view model.
 */
package br.com.velrerix.presentation.live.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import br.com.velrerix.databinding.LiveDetailHomeBinding
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * The live screen's home below the player: the channel and its transmission, the live badge, the
 * reactions to send, and the ways to the other content screens.
 */
class LiveDetailHomeFragment : Fragment() {
    /**
     * Taken from the host activity, so other fragments of the same activity get this same
     * instance.
     */
    private val viewModel: LiveDetailViewModel by sharedViewModel()
    private lateinit var binding: LiveDetailHomeBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = LiveDetailHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observers use the view's lifecycle, so they stop when the view is destroyed. A null
        // channel clears both texts.
        viewModel.channel.observe(viewLifecycleOwner) { channel ->
            binding.liveDetailHomeTitle.text = channel?.title
            binding.liveDetailHomeTransmission.text = channel?.transmission?.title
        }
        viewModel.isLive.observe(viewLifecycleOwner) { binding.liveDetailHomeBadge.visibility = if (it) View.VISIBLE else View.GONE }
        val reactionButtons = listOf(binding.liveDetailHomeReactionAmen, binding.liveDetailHomeReactionGlory, binding.liveDetailHomeReactionHallelujah)
        // Labels go to buttons by position; extra labels are ignored, and buttons without a label
        // keep their text.
        viewModel.reactions.observe(viewLifecycleOwner) { labels ->
            reactionButtons.zip(labels).forEach { (button: Button, label) -> button.text = label }
        }
        // The reaction type sent follows the same button order as the labels.
        reactionButtons.zip(listOf("amen", "glory", "hallelujah")).forEach { (button, type) ->
            button.setOnClickListener { viewModel.react(type) }
        }
        binding.liveDetailHomeAcceptJesus.setOnClickListener { viewModel.navigateTo(LiveDetailViewModel.LiveScreen.ACCEPT_JESUS) }
        binding.liveDetailHomeAskForPrayer.setOnClickListener { viewModel.navigateTo(LiveDetailViewModel.LiveScreen.ASK_FOR_PRAYER) }
        binding.liveDetailHomeDonation.setOnClickListener { viewModel.navigateTo(LiveDetailViewModel.LiveScreen.DONATION) }
    }

    companion object {
        fun newInstance() = LiveDetailHomeFragment()
    }
}
