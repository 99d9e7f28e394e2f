/*
 * Signs in from the two fields, with one request at a time. The button stays disabled while the
 * call runs. A response with a body leads to onLoggedIn, a 401 shows the invalid-credentials text,
 * and every other outcome, including a thrown exception, shows the general error. onLoggedIn
 * stores the token and user in the SessionManager singleton and always finishes the screen. It
 * either returns RESULT_OK to a caller that asked for a result, or opens home and then the deep
 * link that navigate put in the intent.
 */
package br.com.velrerix.presentation.user.login

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import br.com.velrerix.comevangmissaocristo.R
import br.com.velrerix.data.network.model.user.LoginRequest
import br.com.velrerix.data.network.service.UserService
import br.com.velrerix.models.BasicUserPerson
import br.com.velrerix.presentation.base.activity.BaseActivity
import br.com.velrerix.presentation.home.pro.HomeProActivity
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import session.SessionManager

/**
 * Sign-in with e-mail and password. On success the session keeps the token and the user; a screen
 * that asked for the login (for a result) gets RESULT_OK back, otherwise home opens.
 */
class LoginActivity : BaseActivity() {
    private val userService: UserService by inject()

    private lateinit var email: EditText
    private lateinit var password: EditText
    private lateinit var error: TextView
    private lateinit var enter: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.login_activity)
        email = requireViewById<EditText>(R.id.login_edt_email)
        password = requireViewById<EditText>(R.id.login_edt_password)
        error = requireViewById<TextView>(R.id.login_txt_error)
        enter = requireViewById<Button>(R.id.login_btn_enter)
        enter.setOnClickListener { login() }
    }

    private fun login() {
        val emailText = email.text.toString().trim()
        val passwordText = password.text.toString()
        if (emailText.isEmpty() || passwordText.isEmpty()) {
            error.setText(R.string.login_msg_fill_fields)
            return
        }

        error.text = ""
        // Every branch of the launched block turns the button back on, so a second tap cannot
        // start a parallel login.
        enter.isEnabled = false
        lifecycleScope.launch {
            // runCatching turns any exception from the call into a null response, which ends in
            // the general error below.
            val response = runCatching { userService.login(LoginRequest(emailText, passwordText)) }.getOrNull()
            val body = response?.body()
            enter.isEnabled = true
            // The body is checked first. Retrofit gives a null body for a non-2xx response, so a
            // 401 reaches the second branch. A 2xx with a null body falls to the general error.
            when {
                body != null -> onLoggedIn(body.accessToken, body.user)
                response?.code() == 401 -> error.setText(R.string.login_msg_invalid_credentials)
                else -> error.setText(R.string.login_msg_error)
            }
        }
    }

    private fun onLoggedIn(accessToken: String, user: BasicUserPerson) {
        SessionManager.getInstance().accessToken = accessToken
        SessionManager.getInstance().user = user

        // callingActivity is set only when this screen was started for a result. In that case home
        // and the deep link are skipped.
        if (callingActivity != null) {
            setResult(RESULT_OK)
        } else {
            HomeProActivity.navigate(this)
            // The deep link opens after home, so it sits above it. start() passes null, which
            // leaves the extra unset, so nothing extra opens.
            intent.getStringExtra(EXTRA_DEEP_LINK_URI)?.let {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it)))
            }
        }
        // Login is removed in both branches, so Back does not return to it.
        finish()
    }

    companion object {
        /**
         * The key written by navigate and read by onLoggedIn.
         */
        private const val EXTRA_DEEP_LINK_URI = "DEEP_LINK_URI"

        /** Opens the login; [deepLinkUri], when given, opens after the user signs in. */
        fun navigate(activity: Activity, deepLinkUri: String?) {
            activity.startActivity(
                Intent(activity, LoginActivity::class.java).putExtra(EXTRA_DEEP_LINK_URI, deepLinkUri),
            )
        }

        fun start(activity: Activity) = navigate(activity, null)
    }
}
