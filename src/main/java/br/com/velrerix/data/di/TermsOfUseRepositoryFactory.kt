/*
 * Provides TermsOfUseRepositoryImpl to Koin from a data source over TermsOfUseService and the
 * Dispatchers.IO dispatcher.
 */
package br.com.velrerix.data.di

import br.com.velrerix.data.data_sources.termsofuse.TermsOfUseDataSourceImpl
import br.com.velrerix.data.network.service.TermsOfUseService
import br.com.velrerix.data.repository.TermsOfUseRepositoryImpl
import kotlinx.coroutines.Dispatchers
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object TermsOfUseRepositoryFactory {

    /**
     * No mapper is passed here, and a new data source is created on every run.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        TermsOfUseRepositoryImpl(
            termsOfUseDataSource = TermsOfUseDataSourceImpl(service = scope.get<TermsOfUseService>()),
            dispatcher = Dispatchers.IO,
        )
    }
}
