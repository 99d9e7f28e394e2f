/*
 * Builds a KidsDetailViewModel for Koin. Its single constructor argument is resolved from the
 * scope by the type that the constructor parameter declares.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.detail.KidsDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsDetailViewModelDefinition : (Scope, ParametersHolder) -> KidsDetailViewModel {
    override fun invoke(
        scope: Scope,
        holder: ParametersHolder
    ) = KidsDetailViewModel(
        scope.get()
    )
}
