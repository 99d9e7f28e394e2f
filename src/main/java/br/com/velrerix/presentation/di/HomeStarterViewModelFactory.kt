/*
 * Builds a HomeStarterViewModel for Koin from dependencies resolved from the scope; caller
 * parameters are ignored.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.domain.di.menuDrawerDefaultUseCaseQualifier
import br.com.velrerix.domain.di.menuHomeDefaultUseCaseQualifier
import br.com.velrerix.presentation.home.starter.HomeStarterViewModel
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeStarterViewModelFactory : (Scope, ParametersHolder) -> HomeStarterViewModel {

    /**
     * The home and drawer menu use cases are looked up with the default qualifiers, so they bind
     * to those named definitions rather than to an unqualified one of the same type. The update
     * manager is created from a Context resolved from the scope.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        HomeStarterViewModel(
            homeUseCase = scope.get(),
            shareUseCase = scope.get(),
            getMenuHomeUseCase = scope.get(menuHomeDefaultUseCaseQualifier),
            getMenuDrawerUseCase = scope.get(menuDrawerDefaultUseCaseQualifier),
            updateUserUseCase = scope.get(),
            appUpdateManager = AppUpdateManagerFactory.create(scope.get()),
            application = scope.get()
        )
}
