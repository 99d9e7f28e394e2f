/*
 * Koin definition for MemberCellUseCase: scope.get() infers the required type from the constructor
 * and returns the matching registered instance.
 */
package br.com.velrerix.domain.di

import cell.MemberCellUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object MemberCellUseCaseDefinition : Function2<Scope, ParametersHolder, MemberCellUseCase> {
    override fun invoke(scope: Scope, params: ParametersHolder): MemberCellUseCase {
        return MemberCellUseCase(scope.get())
    }
}
