/*
 * Pairs an action with an optional, untyped payload for observers.
 */
package br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_audio

class DallatixDetailAudioEvent(
    val action: DallatixDetailAudioAction,
    val payload: Any?
)
