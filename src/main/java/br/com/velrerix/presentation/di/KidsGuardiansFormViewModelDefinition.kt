/*
 * Builds a KidsGuardiansFormViewModel for Koin. Each of its three constructor arguments is
 * resolved from the scope, in order, by the type declared at that position.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.guardians.form.KidsGuardiansFormViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsGuardiansFormViewModelDefinition : (Scope, ParametersHolder) -> KidsGuardiansFormViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) = KidsGuardiansFormViewModel(
        scope.get(),
        scope.get(),
        scope.get(),
    )
}
