/*
 * Supplies Koin with a CreateKidUseCase whose repository comes from the scope; the
 * ParametersHolder passed at injection time is never read here.
 */
package br.com.velrerix.domain.di

import br.com.velrerix.domain.usecase.kids.CreateKidUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CreateKidUseCaseDefinition : Function2<Scope, ParametersHolder, CreateKidUseCase> {
    override fun invoke(
        scope: Scope,
        parametersHolder: ParametersHolder,
    ) = CreateKidUseCase(
        repository = scope.get(),
    )
}
