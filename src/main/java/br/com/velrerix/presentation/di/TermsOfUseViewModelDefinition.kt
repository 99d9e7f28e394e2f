/*
 * Builds the terms of use view model with no caller parameters, resolving the application and a
 * use case.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.termsofuse.TermsOfUseViewModel
import org.koin.core.definition.Definition

val TermsOfUseViewModelDefinition: Definition<TermsOfUseViewModel> = {
    TermsOfUseViewModel(
        application = get(),
        useCase = get(),
    )
}
