/*
 * Callbacks that move the profile flow on, by jumping or advancing.
 */
package br.com.velrerix.presentation.profile.flow

interface ProfileFlowControlButtonsListener {
  fun onJump()
  fun onNext()
}
