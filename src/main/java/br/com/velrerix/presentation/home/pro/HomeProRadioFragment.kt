/*
 * Plays the pro home's radios one at a time. The radio list comes from the activity-shared
 * HomeProViewModel and is copied into this screen's HomeProRadioViewModel. Buttons only call the
 * view model, which answers through its actions, and onAction carries each one out on the single
 * MediaPlayer held in player. After each step this fragment writes the player's state back into
 * mediaPlayerStatus. The player is released on a change of radio, on a player error and when the
 * view is destroyed.
 */
package br.com.velrerix.presentation.home.pro

import android.media.AudioAttributes
import android.media.MediaPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import br.com.velrerix.databinding.HomeProRadioFragmentBinding
import br.com.velrerix.models.player.MediaPlayerStatus
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The home's radio player: the church's radios from the home, one at a time, with play, pause,
 * next and previous. HomeProRadioViewModel keeps the state; this fragment carries out its actions
 * on a MediaPlayer.
 */
class HomeProRadioFragment : Fragment() {
    /**
     * Shared with the host activity, so the radios are the ones the activity's home loaded.
     */
    private val homeViewModel by sharedViewModel<HomeProViewModel>()
    private val viewModel by viewModel<HomeProRadioViewModel>()
    private lateinit var binding: HomeProRadioFragmentBinding
    /**
     * Null when nothing is loaded, after a player error and after a change of radio; a paused
     * player is kept.
     */
    private var player: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = HomeProRadioFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every new radio list starts again at position 0, even if another radio was selected
        // before.
        homeViewModel.radiosLiveData.observe(viewLifecycleOwner) {
            viewModel.radios.value = it
            viewModel.selectedRadioPosition.value = 0
        }
        // A null radio clears the title.
        viewModel.currentRadio.observe(viewLifecycleOwner) { binding.homeRadioTitle.text = it?.title }
        viewModel.hasNext.observe(viewLifecycleOwner) { binding.homeRadioNext.isEnabled = it }
        viewModel.hasPrevious.observe(viewLifecycleOwner) { binding.homeRadioPrevious.isEnabled = it }
        viewModel.isPlaying.observe(viewLifecycleOwner) {
            binding.homeRadioPlay.visibility = if (it) View.GONE else View.VISIBLE
            binding.homeRadioPause.visibility = if (it) View.VISIBLE else View.GONE
        }
        viewModel.isNotLoading.observe(viewLifecycleOwner) { binding.homeRadioPlay.isEnabled = it }
        // Taps reach the player only through these actions.
        viewModel.actions.observe(viewLifecycleOwner) { onAction(it) }

        binding.homeRadioPlay.setOnClickListener { viewModel.play() }
        binding.homeRadioPause.setOnClickListener { viewModel.pause() }
        binding.homeRadioNext.setOnClickListener { viewModel.next() }
        binding.homeRadioPrevious.setOnClickListener { viewModel.previous() }
    }

    private fun onAction(action: HomeProRadioFragmentActions) {
        when (action) {
            HomeProRadioFragmentActions.PLAY -> play()
            // The player is kept, and PAUSED lets the next PLAY resume it instead of preparing the
            // stream again.
            HomeProRadioFragmentActions.PAUSE -> {
                player?.pause()
                viewModel.mediaPlayerStatus.value = MediaPlayerStatus.PAUSED
            }
            HomeProRadioFragmentActions.NEXT_RADIO -> changeRadio(1)
            HomeProRadioFragmentActions.PREVIOUS_RADIO -> changeRadio(-1)
            HomeProRadioFragmentActions.NONE -> Unit
        }
    }

    /**
     * step is +1 for NEXT_RADIO and -1 for PREVIOUS_RADIO; for example, position 2 becomes 3 on
     * NEXT_RADIO, and a missing position counts as 0. The old player is released first, so the
     * next PLAY prepares the newly selected radio.
     */
    private fun changeRadio(step: Int) {
        releasePlayer()
        viewModel.mediaPlayerStatus.value = MediaPlayerStatus.CHANGED_RADIO
        viewModel.selectedRadioPosition.value = (viewModel.selectedRadioPosition.value ?: 0) + step
    }

    /** A paused radio goes on; otherwise the current radio's stream is prepared, then played. */
    private fun play() {
        // Resuming needs both a kept player and PAUSED status; in any other state a fresh player
        // is built for the current radio.
        val paused = player
        if (paused != null && viewModel.mediaPlayerStatus.value == MediaPlayerStatus.PAUSED) {
            paused.start()
            viewModel.mediaPlayerStatus.value = MediaPlayerStatus.PLAYING
            return
        }
        // With no current radio, nothing happens and the status stays as it was.
        val radio = viewModel.currentRadio.value ?: return
        // LOADING lasts from here until the prepared or error listener runs.
        viewModel.mediaPlayerStatus.value = MediaPlayerStatus.LOADING
        player = MediaPlayer().apply {
            setAudioAttributes(AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
            // Called once prepareAsync has finished preparing the stream; playback only starts
            // here.
            setOnPreparedListener {
                it.start()
                viewModel.mediaPlayerStatus.value = MediaPlayerStatus.PLAYING
            }
            // Returning true marks the error as handled, so MediaPlayer does not go on to call a
            // completion listener.
            setOnErrorListener { _, _, _ ->
                releasePlayer()
                viewModel.mediaPlayerStatus.value = MediaPlayerStatus.FAIL_PREPARED
                true
            }
            // setDataSource can throw, for example on an invalid address or an I/O failure; the
            // new player is then released and FAIL_PREPARED is reported.
            try {
                setDataSource(radio.resource)
                prepareAsync()
            } catch (e: Exception) {
                release()
                releasePlayer()
                viewModel.mediaPlayerStatus.value = MediaPlayerStatus.FAIL_PREPARED
            }
        }
    }

    private fun releasePlayer() {
        player?.release()
        player = null
    }

    /**
     * The player is freed before the view goes, and STOPPED is left in the view model, which lives
     * on after this view.
     */
    override fun onDestroyView() {
        releasePlayer()
        viewModel.mediaPlayerStatus.value = MediaPlayerStatus.STOPPED
        super.onDestroyView()
    }
}
