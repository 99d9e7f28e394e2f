/*
 * Builds a KidsQrCodeViewModel for Koin. Its constructor takes no arguments, so nothing is read
 * from the scope or from the parameters holder.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.qr_code.KidsQrCodeViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object KidsQrCodeViewModelDefinition : (Scope, ParametersHolder) -> KidsQrCodeViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) = KidsQrCodeViewModel()
}
