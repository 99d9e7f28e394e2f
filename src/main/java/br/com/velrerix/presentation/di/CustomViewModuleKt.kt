package br.com.velrerix.presentation.di

import br.com.velrerix.domain.model.profile.ProfileStep
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.address.ProfileStepAddressViewModel
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.choices.ProfileStepChoicesViewModel
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.church.ProfileStepChurchViewModel
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.cpf.ProfileStepCpfViewModel
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.date.ProfileStepDateViewModel
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.number.ProfileStepPhoneNumberViewModel
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.place_of_birth.ProfileStepPlaceOfBirthViewModel
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.text.ProfileStepTextViewModel
// NB: import br.com.velrerix.presentation.profile.flow.custom_views.upload_documents.ProfileStepUploadDocumentsViewModel
import org.koin.dsl.module

/**
 * Factories build a new view model on every injection, each bound to the step passed in, so no
 * instance is shared between steps.
 */
val customViewModules =
    module {
        // "NB:" lines wait for their class to leave not-built.txt; each is restored as it comes in.
        // The step is a runtime parameter: callers must pass it with parametersOf(step).
        // NB: factory { (step: ProfileStep) -> ProfileStepTextViewModel(step) }

        // Each get() resolves a dependency by type from the loaded Koin modules.
        // NB: factory { (step: ProfileStep) -> ProfileStepAddressViewModel(step, get(), get()) }

        // NB: factory { (step: ProfileStep) -> ProfileStepPhoneNumberViewModel(step) }

        // NB: factory { (step: ProfileStep) -> ProfileStepChoicesViewModel(step) }

        // NB: factory { (step: ProfileStep) -> ProfileStepDateViewModel(step) }

        // NB: factory { (step: ProfileStep) -> ProfileStepCpfViewModel(step, get(), get()) }

        // NB: factory { (step: ProfileStep) -> ProfileStepChurchViewModel(step, get()) }

        // NB: factory { (step: ProfileStep) -> ProfileStepPlaceOfBirthViewModel(step, get()) }

        // NB: factory { (step: ProfileStep) -> ProfileStepUploadDocumentsViewModel(step, get()) }
    }
