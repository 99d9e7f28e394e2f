/*
 * Builds a HomeProViewModel for Koin from use cases and the application resolved from the scope.
 * The update manager comes from Play Core's AppUpdateManagerFactory.create, which is given a
 * Context taken from the scope; parameters are ignored.
 */
package br.com.velrerix.presentation.di

import br.com.velrerix.presentation.home.pro.HomeProViewModel
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object HomeProViewModelFactory : (Scope, ParametersHolder) -> HomeProViewModel {

    override fun invoke(scope: Scope, parameters: ParametersHolder) =
        HomeProViewModel(
            homeUseCase = scope.get(),
            shareUseCase = scope.get(),
            updateUserUseCase = scope.get(),
            appUpdateManager = AppUpdateManagerFactory.create(scope.get()),
            application = scope.get()
        )
}
