package br.com.velrerix.presentation.live.detail

/** The live screen's navigation between its content screens, called by the screens it shows. */
interface LiveDetailNavigationListener {
    fun goToHome()

    fun onAcceptJesusFinished()

    fun closeAskForPrayer()
}
