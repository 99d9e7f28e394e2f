/*
 * Runs the splash screen. onCreate inflates the layout, posts three user events, initializes FCM
 * and creates a timer, and onResume fades in the logo and starts that timer. When the timer
 * finishes, it calls observePendingPaymentState, which collects the view model's payment status
 * through PendingPaymentFlowCollector. That collector either opens the pending payment screen or
 * calls back into navigateNext, which routes to home or login depending on the stored session
 * user. onStop cancels both the timer and the collection job, so the whole wait starts over when
 * the activity resumes.
 */
package br.com.velrerix.presentation.base.activity

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import br.com.velrerix.activities.SplashActivity
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.presentation.home.pro.HomeProActivity
import br.com.velrerix.presentation.user.login.LoginActivity
import events.UserAuthenticatedEvent
import events.UserLoggedOutEvent
import events.UserLoginErrorEvent
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import util.FCM
import session.SessionManager
import util.isFilled
import org.greenrobot.eventbus.EventBus

open class BaseSplashActivity : BaseActivity() {
    companion object {
        /**
         * Holds the name of SplashActivity, not of this base class.
         */
        val ACTIVITY_NAME: String = SplashActivity::class.java.canonicalName

        fun restartSplash(activity: Activity) {
            // makeRestartActivityTask clears the current task and starts SplashActivity as its new
            // root.
            activity.startActivity(
                Intent.makeRestartActivityTask(
                    Intent(activity, SplashActivity::class.java).component
                )
            )
        }
    }

    private val viewModel: BaseSplashViewModel by viewModel()
    var splashTimer: CountDownTimer? = null
    var logoView: ImageView? = null
    private var paymentStateJob: Job? = null

    private fun bindLogoView() {
        logoView = findViewById(R.id.splash_img_logo)
    }

    open fun handleDeepLink() {
        val deepLinkUri = intent.getStringExtra("DEEP_LINK_URI")

        if (deepLinkUri.isFilled()) {
            val deeplinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(deepLinkUri))

            try {
                startActivity(deeplinkIntent)
            } catch (e: ActivityNotFoundException) {
                // do nothing
            }

            // Clearing the extras removes DEEP_LINK_URI, so a later call on this same intent does
            // not open the link again.
            if (intent.extras != null) {
                intent.replaceExtras(Bundle())
            }
        }
    }

    open fun navigateNext() {
        val user = SessionManager.getInstance().getUser()

        // When a pending term is flagged, nothing is started and the activity is not finished, so
        // the splash stays on screen.
        if (SessionManager.getInstance().getBoolean("IS_THERE_A_PENDING_TERM", false)) {
            return
        }

        // The deep link is started after home. Unlike the login branch, this branch does not
        // finish the splash.
        if (user != null) {
            HomeProActivity.navigate(this)
            handleDeepLink()
        } else {
            LoginActivity.navigate(this, null)
            finish()
        }
    }

    private fun setupEventBus() {
        EventBus.getDefault().apply {
            post(UserAuthenticatedEvent())
            post(UserLoggedOutEvent())
            post(UserLoginErrorEvent())
        }

        FCM.initialize(this)
    }

    open fun createTimer() {
        // Finishes after 2000 ms; the 1000 ms ticks do nothing in SplashFinishTimer.
        splashTimer = SplashFinishTimer(2000, 1000, this@BaseSplashActivity)
    }

    private fun startLogoAnimation() {
        logoView?.let {
            it.startAnimation(
                AnimationUtils.loadAnimation(
                    this,
                    R.anim.fade_in_logo
                )
            )
        }
    }

    fun observePendingPaymentState() {
        // Cancelling the previous job keeps only one collection running if the timer fires more
        // than once.
        paymentStateJob?.cancel()
        paymentStateJob = lifecycleScope.launch {
            // Collection ends when the activity stops; the next timer finish starts it again.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.paymentStatusFlow.collect(PendingPaymentFlowCollector(this@BaseSplashActivity))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        bindLogoView()

        setupEventBus()

        createTimer()
    }

    override fun onResume() {
        super.onResume()
        startLogoAnimation()

        splashTimer?.start()
    }

    public override fun onStop() {
        super.onStop()
        splashTimer?.cancel()
        paymentStateJob?.cancel()
    }
}
