/*
 * Builds a KidsGuardiansViewModel for Koin. Its single constructor argument is resolved from the
 * scope by the type that the constructor parameter declares.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.guardians.main_screen.KidsGuardiansViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsGuardiansViewModelDefinition : (Scope, ParametersHolder) -> KidsGuardiansViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) = KidsGuardiansViewModel(
        scope.get(),
    )
}
