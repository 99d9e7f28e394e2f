/*
 * Builds a CheckInWithPrinterViewModel for Koin. Its only constructor argument is resolved from
 * the scope by the type that the constructor parameter declares.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.kids.screens.check_in_with_printer.CheckInWithPrinterViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckInWithPrinterViewModelDefinition : (Scope, ParametersHolder) -> CheckInWithPrinterViewModel {
    override fun invoke(scope: Scope, holder: ParametersHolder) =
        CheckInWithPrinterViewModel(scope.get())
}
