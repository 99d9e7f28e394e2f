/*
 * Provides InstitutionalPageRepositoryImpl to Koin, handing it GeneralService straight from the
 * scope with no data source or mapper in between.
 */
package br.com.velrerix.data.di

import br.com.velrerix.data.network.service.GeneralService
import br.com.velrerix.data.repository.InstitutionalPageRepositoryImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InstitutionalPageRepositoryFactory {

    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        InstitutionalPageRepositoryImpl(
            service = scope.get<GeneralService>(),
        )
    }
}
