/*
 * Shows a live channel screen that plays a direct stream in an ExoMedia VideoView or a YouTube
 * video in the YouTube player fragment, choosing one when the view model's channel LiveData emits.
 * Lifecycle callbacks pause, resume and release whichever player was created. Configuration
 * changes switch the window fullscreen flag and, for streams only, resize the player container and
 * give orientation back to the sensor after a delay. Screen events from the view model open detail
 * fragments in a content container, and the results of background work are passed back into the
 * view model.
 */
package br.com.velrerix.presentation.live.detail

import analytics.AnalyticsTracker
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.work.WorkInfo
import androidx.work.WorkManager
import viewbinding.ViewBindingFactory
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.databinding.LiveDetailActivityBinding
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.base.extensions.hideKeyboard
import br.com.velrerix.presentation.live.ChannelType
import br.com.velrerix.presentation.live.LiveChannelUI
import br.com.velrerix.presentation.live.home.LiveTransmissionUI
import br.com.velrerix.presentation.paymentnew.fragments.PaymentRequest
import br.com.velrerix.presentation.paymentnew.fragments.PaymentViewModel
import com.devbrackets.android.exomedia.ui.widget.VideoView
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerSupportFragmentX
import event.EventObserver
import helpers.hideKeyboard
import helpers.videoId
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.PaymentParamsFactory

class LiveDetailActivity : BaseActivity(), LiveDetailNavigationListener {

    companion object {
        /**
         * Stores the channel as a parcelable extra under "PARAM_CHANNEL". The viewModel delegate
         * reads the same key, so the two must stay in sync.
         */
        fun start(activity: Activity, channel: LiveChannelUI) {
            val intent = Intent(activity, LiveDetailActivity::class.java)
                    .putExtra("PARAM_CHANNEL", channel)

            activity.startActivity(intent)
        }
    }

    private val binding: LiveDetailActivityBinding by ViewBindingFactory.create<LiveDetailActivityBinding>(R.layout.live_detail_activity)

    /**
     * The extra is read on first access to viewModel; the as? cast passes null to the view model
     * when the extra is missing or of another type.
     */
    private val viewModel: LiveDetailViewModel by viewModel {
        parametersOf(intent.getParcelableExtra<Parcelable>("PARAM_CHANNEL") as? LiveChannelUI)
    }

    private val paymentViewModel: PaymentViewModel by viewModel {
        parametersOf(null, PaymentRequest(PaymentParamsFactory()))
    }

    /**
     * At most one of the YouTube or VideoView players is created per channel emission; keeping
     * both nullable lets pause, resume and release skip the absent one.
     */
    private var youTubeFragment: YouTubePlayerSupportFragmentX? = null
    private var youTubePlayer: YouTubePlayer? = null
    private var videoView: VideoView? = null

    /**
     * Set to true only for streaming channels and never cleared; it gates the layout and
     * orientation handling in onConfigurationChanged.
     */
    private var isStreaming = false
    /**
     * Flipped on every streaming configuration change instead of being read from the
     * configuration. It starts false, so the first goFullScreen asks for landscape.
     */
    private var isPortrait = false
    private val handler = Handler()
    /**
     * Delay in milliseconds before sensor-driven orientation is restored after a rotation.
     */
    private val orientationDelay: Long = 2000

    /**
     * Lazy so that viewModel and the activity are ready before use; the first access is in
     * startVideo.
     */
    private val videoControls by lazy {
        LiveVideoControls(this, null, ::goFullScreen, ::goToFragment, viewModel, this)
    }

    private fun enableFullscreenFlag() {
        val window = this.window
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    /**
     * Must run only after youTubeFragment is assigned, as loadYouTubeVideo does; otherwise the !!
     * throws a NullPointerException.
     */
    private fun addYouTubeFragment() {
        supportFragmentManager.beginTransaction()
                .add(R.id.viewPlayer, youTubeFragment!!, "YoutubeFragment")
                .commit()
    }

    /**
     * Landscape or undefined makes the player fill the screen both ways. Portrait sets the height
     * to 0 instead, undoing that full-screen size while keeping the full width.
     */
    private fun adjustVideoLayout(newConfig: Configuration) {
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE,
            Configuration.ORIENTATION_UNDEFINED -> {
                binding.layoutPlayer.layoutParams.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    binding.layoutPlayer.invalidate()
                }
            }
            Configuration.ORIENTATION_PORTRAIT -> {
                binding.layoutPlayer.layoutParams.apply {
                    height = 0
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    binding.layoutPlayer.invalidate()
                }
            }
        }
    }

    private fun bindData() {
        // A null channel is ignored. A STEAMING channel switches to sensor orientation and builds
        // a VideoView, a YOUTUBE channel loads the player fragment, and any other type shows
        // nothing.
        viewModel.channel.observe(this) {
            it ?: return@observe
            if (ChannelType.STEAMING == it.type) {
                isStreaming = true
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
                startVideo(it)
            } else if (ChannelType.YOUTUBE == it.type) {
                loadYouTubeVideo(it)
            }
        }
        viewModel.workRequest.observe(this) {
            // Each emitted request adds an observer on its WorkInfo by id. Only the SUCCEEDED and
            // FAILED states are passed on; enqueued, running and other states are ignored.
            WorkManager.getInstance(application).getWorkInfoByIdLiveData(it.id).observe(this) { workInfo ->
                if (workInfo.state == WorkInfo.State.SUCCEEDED) {
                    viewModel.onWorkSucceeded(workInfo.outputData)
                } else if (workInfo.state == WorkInfo.State.FAILED) {
                    viewModel.onWorkFailed()
                }
            }
        }
    }

    private fun bindEvent() {
        viewModel.screenEvent.observe(this, EventObserver {
            // The endpoint path is built from the transmission id; with no channel or transmission
            // it holds the text "null". The screen name is used as the tag, so showFragment can
            // reuse an existing fragment.
            val channel = viewModel.channel.value as LiveChannelUI?
            val transmissionId = channel?.transmission?.id
            showFragment(LiveDetailFragmentFactory.createFragment(it, "/api/v1/transmission/$transmissionId/"), it.name)
        })
    }

    /**
     * The player style is DEFAULT while playing and MINIMAL when paused. A loaded video plays at
     * once, and an ended one rewinds to 0, pauses and leaves fullscreen.
     */
    private fun setupPlayer(player: YouTubePlayer?, it: LiveChannelUI, wasRestored: Boolean) {
        youTubePlayer = player
        youTubePlayer?.setPlaybackEventListener(object : YouTubePlayer.PlaybackEventListener {
            override fun onPlaying() {
                youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT)
            }

            override fun onStopped() {}

            override fun onSeekTo(p0: Int) {}

            override fun onBuffering(p0: Boolean) {}

            override fun onPaused() {
                youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
            }
        })
        youTubePlayer?.setPlayerStateChangeListener(object : YouTubePlayer.PlayerStateChangeListener {
            override fun onLoaded(videoId: String?) {
                youTubePlayer?.play()
            }

            override fun onAdStarted() {}

            override fun onVideoStarted() {}

            override fun onLoading() {}

            override fun onVideoEnded() {
                youTubePlayer?.seekToMillis(0)
                youTubePlayer?.pause()
                youTubePlayer?.setFullscreen(false)
            }

            override fun onError(p0: YouTubePlayer.ErrorReason?) {}
        })
        // Only a fresh player cues the video; a restored player keeps its own state. cueVideo
        // loads without playing, and onLoaded then starts playback.
        if (!wasRestored) {
            youTubePlayer?.setPlayerStyle(YouTubePlayer.PlayerStyle.MINIMAL)
            youTubePlayer?.cueVideo(it.url.videoId())
        }
        youTubePlayer?.setFullscreenControlFlags(1)
    }

    override fun goToHome() {
        viewModel.navigateTo(LiveDetailViewModel.LiveScreen.HOME)
    }

    override fun onAcceptJesusFinished() = goToHome()

    override fun closeAskForPrayer() = goToHome()

    private fun goToFragment(screen: LiveDetailViewModel.LiveScreen) {
        // Asks for the fullscreen orientation before navigating, so the new fragment opens in the
        // rotated layout.
        goFullScreen()
        viewModel.navigateTo(screen)
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun goFullScreen() {
        // Example: after one streaming rotation isPortrait is true, so portrait is requested;
        // after two it is false again and landscape is requested.
        if (!this.isPortrait) {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            this.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Called in onCreate, onResume and after leaving fullscreen, so the status bar is hidden again
     * each time.
     */
    private fun hideSystemUi() {
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
        actionBar?.hide()
    }

    private fun pausePlayback() {
        this.videoView?.pause()

        this.youTubePlayer?.pause()
    }

    private fun releasePlayers() {
        this.videoView?.release()

        this.youTubePlayer?.release()
    }

    private fun exitFullscreen() {
        val window = this.window
        // Clears the window fullscreen flag, but hideSystemUi still hides the status bar through
        // system UI flags.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        hideSystemUi()
    }

    private fun resumePlayback() {
        // Checking isPlaying first avoids calling start or play on a player that is already
        // running.
        videoView?.let {
            if (!it.isPlaying) {
                it.start()
            }
        }
        youTubePlayer?.let {
            if (!it.isPlaying) {
                it.play()
            }
        }
    }

    private fun trackScreenView() {
        AnalyticsTracker().run {
            // content_id is added only when the transmission value is present, converted to Int
            // from its id.
            putString("screen_name", "live_detail")
            (viewModel.transmission.value as LiveTransmissionUI?)?.let { transmission ->
                putInt("content_id", transmission.id.toInt())
            }
            logEvent(this@LiveDetailActivity, "screen_view")
        }
    }

    private fun startVideo(it: LiveChannelUI) {
        // A new VideoView is built and added to layoutPlayer on each streaming emission; playback
        // starts once the source is prepared.
        videoView = VideoView(this)
        videoView?.setOnPreparedListener {
            videoView?.start()
        }
        videoControls.setTitle(it.title)
        videoView?.setControls(videoControls)
        videoView?.setVideoURI(Uri.parse(it.url))

        binding.layoutPlayer.addView(videoView)
    }

    override fun onBackPressed() {
        // Any landscape request is turned into portrait first. Then the activity finishes if the
        // view model allows it, else enabled dispatcher callbacks handle back, else the view model
        // steps back.
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ||
            requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        ) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        if (viewModel.shouldFinish()) {
            super.finish()
        } else if (onBackPressedDispatcher.hasEnabledCallbacks()) {
            onBackPressedDispatcher.onBackPressed()
        } else {
            viewModel.navigateBack()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape or undefined hides the keyboard and sets the fullscreen flag; any other
        // orientation leaves fullscreen.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE,
            Configuration.ORIENTATION_UNDEFINED -> {
                hideKeyboard(this)
                enableFullscreenFlag()
            }
            else -> exitFullscreen()
        }
        if (isStreaming) {
            adjustVideoLayout(newConfig)
            // The flip pairs with goFullScreen, which reads this value to choose the next
            // requested orientation.
            isPortrait = !isPortrait
            // Lets the sensor drive the orientation again after a short delay
            handler.removeCallbacksAndMessages(null)
            // Clearing earlier callbacks keeps only the latest one, so quick rotations restart the
            // 2000 ms timer instead of stacking restores.
            handler.postDelayed({
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
            }, orientationDelay)

            videoControls.onOrientationChanged(isPortrait)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Accessing the lazy delegate creates the payment view model up front
        paymentViewModel
        hideSystemUi()
        binding.setViewModel(viewModel)
        binding.lifecycleOwner = this
        binding.executePendingBindings()
        bindData()
        bindEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops any pending orientation restore so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        releasePlayers()
    }

    override fun onResume() {
        super.onResume()
        resumePlayback()
        hideSystemUi()
        trackScreenView()
    }

    override fun onStop() {
        // The view model is told before super.onStop, and playback is paused after it.
        viewModel.onScreenStopped()
        super.onStop()
        pausePlayback()
    }

    private fun loadYouTubeVideo(it: LiveChannelUI) {
        youTubeFragment = YouTubePlayerSupportFragmentX.newInstance()
        // Initialization is asynchronous; setupPlayer runs only in the success callback, and a
        // failure leaves the screen without a player.
        youTubeFragment?.initialize(
            "YOUR_YOUTUBE_API_KEY",
            object : YouTubePlayer.OnInitializedListener {
                override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
                    setupPlayer(player, it, wasRestored)
                }

                override fun onInitializationFailure(p0: YouTubePlayer.Provider?, p1: YouTubeInitializationResult?) {}
            })

        addYouTubeFragment()
    }

    private fun showFragment(fragment: Fragment, tag: String?) {
        val transaction = supportFragmentManager.beginTransaction()
        // Every fragment except the YouTube player is hidden, so the video stays on screen beside
        // the detail content. A fragment found by tag is shown again; otherwise the new one is
        // added to the content container.
        for (f in supportFragmentManager.fragments) {
            if (f !is YouTubePlayerSupportFragmentX) {
                hideKeyboard(f)
                transaction.hide(f)
            }
        }
        val findFragment = supportFragmentManager.findFragmentByTag(tag)

        findFragment?.let {
            transaction.show(it)
        } ?: run {
            transaction.add(R.id.viewContainerContent, fragment, tag)
        }

        // The fade transition applies to both the hides and the show or add in this one commit.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
        transaction.commit()
    }
}
