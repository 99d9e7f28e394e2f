/*
 * Declares a single release hook that implementers must supply.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_audio

interface DallatixDetailAudioCallback {
    fun release()
}
