package br.com.velrerix.presentation.di

import br.com.velrerix.domain.model.dallatix.Dallatix
import br.com.velrerix.presentation.dallatix.pages.dallatix_detail.dallatix_audio.DallatixDetailAudioViewModel
import org.koin.core.definition.Definition

/**
 * Starts from a Dallatix passed by the caller, like the text screen, and also resolves the token
 * getter.
 */
val DallatixDetailAudioViewModelDefinition: Definition<DallatixDetailAudioViewModel> = { (initialDallatix: Dallatix) ->
    DallatixDetailAudioViewModel(
        dallatix = initialDallatix,
        application = get(),
        getUserSoundcloudAccessToken = get(),
    )
}
