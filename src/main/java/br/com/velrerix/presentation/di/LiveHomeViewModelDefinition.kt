/*
 * Builds the live home view model, resolving the two cell use cases and the application and
 * wrapping Android string resources in providers.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.live.home.LiveHomeViewModel
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import providers.CreditCardLazyProvider
import providers.ListProvider
import resourceproviders.ListProviderWrapper
import resourceproviders.ResourceStringProvider

/**
 * Both string providers read androidContext().resources, so Koin must be started with an Android
 * context; the list provider adds ListProviderWrapper inside its CreditCardLazyProvider.
 */
val LiveHomeViewModelDefinition: Definition<LiveHomeViewModel> = {
    LiveHomeViewModel(
        cellAndAreaModuleUseCase = get(),
        cellListUseCase = get(),
        stringListProvider = CreditCardLazyProvider(
            ListProviderWrapper(
                ListProvider(ResourceStringProvider(androidContext().resources)),
            ),
        ),
        stringProvider = CreditCardLazyProvider(ResourceStringProvider(androidContext().resources)),
        application = get(),
    )
}
