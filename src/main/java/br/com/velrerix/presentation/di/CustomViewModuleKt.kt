/*
 * Registers Koin factories that build a view model for each kind of profile step. Each factory
 * reads the ProfileStep from its injection parameters, so callers must pass it, for example with
 * parametersOf(step). Other constructor arguments come from get(), resolved by type from other
 * loaded modules.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.domain.model.profile.ProfileStep
import br.com.velrerix.presentation.profile.flow.custom_views.address.ProfileStepAddressViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.choices.ProfileStepChoicesViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.church.ProfileStepChurchViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.cpf.ProfileStepCpfViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.date.ProfileStepDateViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.number.ProfileStepPhoneNumberViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.place_of_birth.ProfileStepPlaceOfBirthViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.text.ProfileStepTextViewModel
import br.com.velrerix.presentation.profile.flow.custom_views.upload_documents.ProfileStepUploadDocumentsViewModel
import org.koin.dsl.module

/**
 * Koin must also load modules providing every type requested by get(), or resolving those view
 * models fails at runtime.
 */
val customViewModules =
    module {
        // A factory builds a new instance on every request, so no two steps share a view model.
        factory { (step: ProfileStep) -> ProfileStepTextViewModel(step) }

        // Each get() is resolved separately, by the parameter type the constructor expects.
        factory { (step: ProfileStep) -> ProfileStepAddressViewModel(step, get(), get()) }

        factory { (step: ProfileStep) -> ProfileStepPhoneNumberViewModel(step) }

        factory { (step: ProfileStep) -> ProfileStepChoicesViewModel(step) }

        factory { (step: ProfileStep) -> ProfileStepDateViewModel(step) }

        factory { (step: ProfileStep) -> ProfileStepCpfViewModel(step, get(), get()) }

        factory { (step: ProfileStep) -> ProfileStepChurchViewModel(step, get()) }

        factory { (step: ProfileStep) -> ProfileStepPlaceOfBirthViewModel(step, get()) }

        factory { (step: ProfileStep) -> ProfileStepUploadDocumentsViewModel(step, get()) }
    }
