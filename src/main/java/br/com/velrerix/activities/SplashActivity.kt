package br.com.velrerix.activities

import br.com.velrerix.presentation.base.activity.BaseSplashActivity

/** The launcher: the splash, the pending-payment check, then home or login. */
class SplashActivity : BaseSplashActivity()
