/*
 * Builds PreachesByIdUseCase for Koin from a scope-resolved dependency plus a numeric limit read
 * from Koin properties.
 */
package br.com.velrerix.domain.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.dallatix.usecase.PreachesByIdUseCase

internal object PreachesByIdUseCaseDefinition : Function2<Scope, ParametersHolder, PreachesByIdUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): PreachesByIdUseCase {
        // An absent property falls back to "0", giving 0; a value of "5" gives 5. A non-numeric
        // value makes toInt throw.
        val maxPreaches = scope.getProperty("home.pro.totalLastPreaches", "0").toInt()
        return PreachesByIdUseCase(scope.get(), maxPreaches)
    }
}
