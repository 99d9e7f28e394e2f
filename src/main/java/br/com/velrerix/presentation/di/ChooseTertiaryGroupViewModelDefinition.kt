/*
 * Koin factory for ChooseTertiaryGroupViewModel, where the first and third arguments are resolved
 * from the scope by type.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.tertiarygroup.ChooseTertiaryGroupViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import lazyprovider.CreditCardLazyProvider
import tertiarygroupmapper.TertiaryGroupMapper

internal object ChooseTertiaryGroupViewModelDefinition : Function2<Scope, ParametersHolder, ChooseTertiaryGroupViewModel> {
    /**
     * A new CreditCardLazyProvider wrapping a new TertiaryGroupMapper is built on every
     * invocation, so view models do not share them.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = ChooseTertiaryGroupViewModel(
        scope.get(),
        CreditCardLazyProvider(TertiaryGroupMapper()),
        scope.get()
    )
}
