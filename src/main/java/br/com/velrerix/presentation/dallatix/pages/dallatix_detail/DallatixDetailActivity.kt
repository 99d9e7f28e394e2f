/*
 * Loads one preach by the id in its intent and, on the first non-null detail, builds a tab for
 * each media the preach has, then selects the first. Each media gets its own player, made once and
 * kept in players. Audio status lives in the audio view model and other media's status in
 * videoStatus; status and setStatus hide that split from the rest. Audio controls go through the
 * audio view model and come back as its actions, while video controls act on the player directly.
 * Every status change or position tick redraws the state and time labels through showPlayer.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.ui.model.UiState
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.DallatixDetailActivityBinding
import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.domain.model.dallatix.DallatixPlayMedia
import br.com.velrerix.models.player.MediaPlayerStatus
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_audio.DallatixDetailAudioAction
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_audio.DallatixDetailAudioViewModel
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_text.DallatixTextViewModel
import br.com.velrerix.presentation.model.Status
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import share.ShareContent
import stubs.player.StandInMediaPlayer
import viewbinding.viewBinding

/**
 * A preach: its title, categories and text, share, add to my list, and its media tabs (audio with
 * the stream token from the server, video, text). Where a media stops playing, its position goes to
 * the server through the play worker, and the media starts from there the next time. Back hands the
 * preach's progress to the screen that opened it.
 */
class DallatixDetailActivity : BaseActivity() {
    private val binding by viewBinding<DallatixDetailActivityBinding>(R.layout.dallatix_detail_activity)
    /**
     * A missing id extra is passed to the view model as 0.
     */
    val viewModel: DallatixDetailViewModel by viewModel { parametersOf(intent.getIntExtra(DALLATIX_ID, 0)) }
    /**
     * Built on first use with loaded, which is lateinit, so it must not be read before setupMedia
     * sets loaded.
     */
    private val audioViewModel: DallatixDetailAudioViewModel by viewModel { parametersOf(loaded) }
    private val textViewModel: DallatixTextViewModel by viewModel { parametersOf(loaded) }
    private lateinit var loaded: Dallatix
    /**
     * One player per media, created by player() when first needed; onStop walks these keys.
     */
    private val players = HashMap<DallatixPlayMedia, StandInMediaPlayer>()
    /**
     * Status of the non-audio media; audio's status is the audio view model's mediaPlayerStatus.
     */
    private val videoStatus = HashMap<DallatixPlayMedia, MediaPlayerStatus>()
    /**
     * The selected tab. It stays null until setupMedia selects one, and stays null for a preach
     * with no media.
     */
    private var media: DallatixPlayMedia? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        setupToolbar(binding.toolbarDefault.toolbar)
        viewModel.detail.observe(this) { model ->
            model?.let { supportActionBar?.title = it.title }
            // The guard makes setup run once; later detail emissions update the title but do not
            // rebuild tabs or players.
            if (model != null && !::loaded.isInitialized) setupMedia(model.dallatix)
        }
        viewModel.shareResultLive.observe(this) { response ->
            when (response.status) {
                Status.SUCCESS -> (response.data as? ShareContent)?.let {
                    // Nulls are dropped before joining, so a name and a link give "name\nlink" and
                    // a link alone gives just the link.
                    send(listOfNotNull(it.contentName, it.shareUrl).joinToString("\n"), it.contentName)
                }
                Status.ERROR -> Toast.makeText(this, R.string.share_error, Toast.LENGTH_SHORT).show()
                else -> {}
            }
        }
        // Only ADD_TO_MY_LIST with a text opens the share chooser, titled with the preach title;
        // IDLE and a null text do nothing.
        viewModel.action.observe(this) { state ->
            if (state.action == DallatixDetailAction.ADD_TO_MY_LIST) state.eventText?.let { send(it, viewModel.detail.value?.title) }
        }
    }

    private fun setupMedia(dallatix: Dallatix) {
        loaded = dallatix
        // Tabs come in the order audio, video, text, each only when its content is not blank. For
        // example, a preach with video and text but no stream gives video then text, and video is
        // selected first.
        val tabs = listOfNotNull(
            binding.dallatixDetailTabAudio.takeIf { !dallatix.streamUrl.isNullOrBlank() }?.to(DallatixPlayMedia.AUDIO),
            binding.dallatixDetailTabVideo.takeIf { !dallatix.video.isNullOrBlank() }?.to(DallatixPlayMedia.VIDEO),
            binding.dallatixDetailTabText.takeIf { !dallatix.text.isNullOrBlank() }?.to(DallatixPlayMedia.TEXT),
        )
        tabs.forEach { (tab, tabMedia) ->
            tab.visibility = View.VISIBLE
            tab.setOnClickListener { select(tabMedia) }
        }
        // The buttons act on whichever media is selected when they are clicked, so they are wired
        // once here.
        binding.dallatixDetailPlay.setOnClickListener { control(DallatixDetailAudioAction.PLAY) }
        binding.dallatixDetailPause.setOnClickListener { control(DallatixDetailAudioAction.PAUSE) }
        binding.dallatixDetailForward.setOnClickListener { control(DallatixDetailAudioAction.FORWARD) }
        binding.dallatixDetailRewind.setOnClickListener { control(DallatixDetailAudioAction.REWIND) }
        // With no tab, nothing is selected and control returns early on every button.
        tabs.firstOrNull()?.let { select(it.second) }
    }

    private fun select(selected: DallatixPlayMedia) {
        // Switching away stops the previous media, which reports its position; reselecting the
        // same tab leaves it playing.
        media?.takeIf { it != selected }?.let { stop(it) }
        media = selected
        binding.dallatixDetailPlayer.visibility = if (selected == DallatixPlayMedia.TEXT) View.GONE else View.VISIBLE
        binding.dallatixDetailText.visibility = if (selected == DallatixPlayMedia.TEXT) View.VISIBLE else View.GONE
        when (selected) {
            // The text view model has already turned the HTML into displayable text.
            DallatixPlayMedia.TEXT -> binding.dallatixDetailText.text = textViewModel.text
            // setupAudio creates the audio player, so audio is set up only on its first selection.
            DallatixPlayMedia.AUDIO -> if (players[selected] == null) setupAudio()
            DallatixPlayMedia.VIDEO -> if (players[selected] == null) {
                // Video starts in LOADING and is prepared with no token, from its saved current
                // time or 0.
                setStatus(selected, MediaPlayerStatus.LOADING)
                player(selected).prepare(loaded.video.orEmpty(), null, loaded.getMediaProgress(selected)?.currentTime ?: 0)
            }
        }
        // Redraws the labels for the newly selected media.
        showPlayer()
    }

    // The audio tab's view model asks for the stream token, then its events drive the player.
    private fun setupAudio() {
        // Created before the token arrives, so the Processed branch has a player to prepare.
        val player = player(DallatixPlayMedia.AUDIO)
        audioViewModel.mediaPlayerStatus.observe(this) { showPlayer() }
        // The audio view model echoes PLAY, PAUSE, FORWARD and REWIND here, and only here do they
        // reach the player.
        audioViewModel.actions.observe(this) { event ->
            when (event.action) {
                DallatixDetailAudioAction.PLAY -> play(DallatixPlayMedia.AUDIO)
                DallatixDetailAudioAction.PAUSE -> stop(DallatixPlayMedia.AUDIO)
                DallatixDetailAudioAction.FORWARD -> player.seekBy(SKIP_SECONDS)
                DallatixDetailAudioAction.REWIND -> player.seekBy(-SKIP_SECONDS)
            }
        }
        // Collects for as long as the activity's lifecycle scope lives, mapping each token state
        // to a player status.
        lifecycleScope.launch {
            audioViewModel.accessTokenFlow.collect { state ->
                when (state) {
                    is UiState.Processing -> setStatus(DallatixPlayMedia.AUDIO, MediaPlayerStatus.LOADING)
                    is UiState.Error -> setStatus(DallatixPlayMedia.AUDIO, MediaPlayerStatus.FAIL_PREPARED)
                    is UiState.Processed -> with(audioViewModel.dallatixMediaSource) {
                        // The token is stored before createMedia, so the media it builds carries
                        // that token to prepare.
                        updateToken(state.data)
                        val audio = createMedia()
                        // Prepares from the saved current time, or from 0 when there is none.
                        player.prepare(audio.resource, audio.token, getMediaProgress(DallatixPlayMedia.AUDIO)?.currentTime ?: 0)
                    }
                    else -> {}
                }
            }
        }
        // Requested after the observers and the collector are set up.
        audioViewModel.loadSoundCloudAccessToken()
    }

    private fun control(action: DallatixDetailAudioAction) {
        val current = media ?: return
        // Audio taps go to the view model, which emits the matching action back to the observer in
        // setupAudio.
        if (current == DallatixPlayMedia.AUDIO) {
            when (action) {
                DallatixDetailAudioAction.PLAY -> audioViewModel.playManually()
                DallatixDetailAudioAction.PAUSE -> audioViewModel.pause()
                DallatixDetailAudioAction.FORWARD -> audioViewModel.forward()
                DallatixDetailAudioAction.REWIND -> audioViewModel.rewind()
            }
            return
        }
        // Other media act on their player directly; a media without a player is skipped.
        when (action) {
            DallatixDetailAudioAction.PLAY -> play(current)
            DallatixDetailAudioAction.PAUSE -> stop(current)
            DallatixDetailAudioAction.FORWARD -> players[current]?.seekBy(SKIP_SECONDS)
            DallatixDetailAudioAction.REWIND -> players[current]?.seekBy(-SKIP_SECONDS)
        }
    }

    private fun play(playMedia: DallatixPlayMedia) {
        val player = players[playMedia] ?: return
        // Plays only from PREPARED, PAUSED or ENDED; FREE, LOADING, FAIL_PREPARED and PLAYING are
        // ignored.
        if (status(playMedia) !in listOf(MediaPlayerStatus.PREPARED, MediaPlayerStatus.PAUSED, MediaPlayerStatus.ENDED)) return
        // An ended media seeks back by its full duration, for example 600 seconds back from 600 to
        // the start, before playing again.
        if (status(playMedia) == MediaPlayerStatus.ENDED) player.seekBy(-player.duration)
        player.play()
        setStatus(playMedia, MediaPlayerStatus.PLAYING)
    }

    // A media that stops playing sends where it stopped.
    private fun stop(playMedia: DallatixPlayMedia) {
        val player = players[playMedia] ?: return
        // A media that is not playing is neither paused nor reported, so it does not report twice.
        if (!player.playing) return
        player.pause()
        setStatus(playMedia, MediaPlayerStatus.PAUSED)
        // Reports the total and current position in seconds for this media to the detail view
        // model.
        viewModel.updatePlayTime(player.duration, player.position, playMedia)
    }

    /**
     * getOrPut makes one player per media, with a listener bound to that media.
     */
    private fun player(playMedia: DallatixPlayMedia) = players.getOrPut(playMedia) {
        StandInMediaPlayer(object : StandInMediaPlayer.Listener {
            override fun onPrepared(durationSeconds: Int) {
                setStatus(playMedia, MediaPlayerStatus.PREPARED)
                // Only audio plays on its own once prepared, and only when the audio view model
                // allows autoplay.
                if (playMedia == DallatixPlayMedia.AUDIO && audioViewModel.autoPlayEnabled) audioViewModel.play()
            }

            override fun onFailed() = setStatus(playMedia, MediaPlayerStatus.FAIL_PREPARED)

            override fun onPosition(seconds: Int) = showPlayer()

            override fun onEnded() {
                setStatus(playMedia, MediaPlayerStatus.ENDED)
                // An ended media reports its final position, just as a paused one does.
                viewModel.updatePlayTime(players[playMedia]!!.duration, players[playMedia]!!.position, playMedia)
            }
        })
    }

    /**
     * A media with no recorded status counts as FREE.
     */
    private fun status(playMedia: DallatixPlayMedia): MediaPlayerStatus =
        (if (playMedia == DallatixPlayMedia.AUDIO) audioViewModel.mediaPlayerStatus.value else videoStatus[playMedia]) ?: MediaPlayerStatus.FREE

    private fun setStatus(playMedia: DallatixPlayMedia, status: MediaPlayerStatus) {
        if (playMedia == DallatixPlayMedia.AUDIO) audioViewModel.mediaPlayerStatus.value = status else videoStatus[playMedia] = status
        showPlayer()
    }

    private fun showPlayer() {
        val current = media?.takeIf { it != DallatixPlayMedia.TEXT } ?: return
        // FREE and any other status show an empty label.
        binding.dallatixDetailPlayerState.text = when (status(current)) {
            MediaPlayerStatus.LOADING -> getString(R.string.dallatix_player_loading)
            MediaPlayerStatus.PREPARED -> getString(R.string.dallatix_player_prepared)
            MediaPlayerStatus.FAIL_PREPARED -> getString(R.string.dallatix_player_failed)
            MediaPlayerStatus.PLAYING -> getString(R.string.dallatix_player_playing)
            MediaPlayerStatus.PAUSED -> getString(R.string.dallatix_player_paused)
            MediaPlayerStatus.ENDED -> getString(R.string.dallatix_player_ended)
            else -> ""
        }
        val player = players[current]
        // The time stays blank until a player exists and knows its duration.
        binding.dallatixDetailPlayerTime.text = if (player == null || player.duration == 0) "" else
            getString(R.string.dallatix_player_time, clock(player.position), clock(player.duration))
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    private fun clock(seconds: Int) = "%02d:%02d".format(seconds / 60, seconds % 60)

    override fun onStop() {
        // Every created player is stopped, so a media still playing reports where it stopped when
        // the screen goes away.
        players.keys.forEach { stop(it) }
        super.onStop()
    }

    private fun send(text: String, title: String?) {
        startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text), title))
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The opener receives the preach's percent under DALLATIX_PERCENT, or 0.0 when no detail
        // has loaded.
        setResult(Activity.RESULT_OK, Intent().putExtra(DALLATIX_PERCENT, viewModel.detail.value?.percent ?: 0.0))
        super.onBackPressed()
    }

    companion object {
        const val PACK = "br.com.velrerix.presentation.dallatix.pages.dallatix_detail"
        /**
         * The extra keys are prefixed with the package name.
         */
        const val DALLATIX_ID = "$PACK.dallatix_id"
        const val DALLATIX_PERCENT = "$PACK.dallatix_percent"
        /**
         * How far, in seconds, forward and rewind move the player.
         */
        private const val SKIP_SECONDS = 15

        /**
         * Started for a result so the opener receives the percent set on back.
         */
        fun start(activity: Activity, dallatixId: Int, requestCode: Int) {
            activity.startActivityForResult(Intent(activity, DallatixDetailActivity::class.java).putExtra(DALLATIX_ID, dallatixId), requestCode)
        }
    }
}
