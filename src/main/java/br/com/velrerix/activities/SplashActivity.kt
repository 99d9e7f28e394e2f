package br.com.velrerix.activities

import android.os.Bundle
import br.com.velrerix.presentation.base.activity.BaseSplashActivity
import br.com.velrerix.presentation.termsofuse.TermsOfUseActivity
import br.com.velrerix.presentation.termsofuse.TermsOfUseViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import session.SessionManager

/**
 * The launcher: the splash, the pending-payment check, then home or login. A signed-in member is
 * first asked for the terms of use still to accept; when some come back, their screen opens
 * instead, and accepting them starts the splash over.
 */
class SplashActivity : BaseSplashActivity() {
    private val termsViewModel: TermsOfUseViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        termsViewModel.terms.observe(this) { terms ->
            if (terms.isEmpty()) super.navigateNext()
            else {
                TermsOfUseActivity.start(this)
                finish()
            }
        }
    }

    override fun navigateNext() {
        if (SessionManager.getInstance().getUser() == null) super.navigateNext() else termsViewModel.loadTerms()
    }
}
