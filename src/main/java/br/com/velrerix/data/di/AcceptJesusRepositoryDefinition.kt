/*
 * Builds an AcceptJesusRepositoryImpl whose general service is resolved from the given Koin scope,
 * and each call returns a new repository instance.
 */
package br.com.velrerix.data.di

import repository.AcceptJesusRepository

import br.com.velrerix.data.repository.AcceptJesusRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AcceptJesusRepositoryDefinition : Function2<Scope, ParametersHolder, AcceptJesusRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AcceptJesusRepository {
        return AcceptJesusRepositoryImpl(generalService = scope.get())
    }
}
