/*
 * Supplies the Koin definition for MemberProfileRepositoryImpl, wrapping the scope's
 * MemberProfileService in a remote data source and attaching three mappers created on each run.
 */
package br.com.velrerix.data.di

import br.com.velrerix.data.data_sources.member_profile.MemberProfileRemoteDataSourceImpl
import br.com.velrerix.data.network.service.MemberProfileService
import br.com.velrerix.data.repository.MemberProfileRepositoryImpl
import o4.MemberProfileMapper
import o4.MemberProfileRequestMapper
import o4.MemberProfileResponseMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
object MemberProfileRepositoryFactory {

    /**
     * Only the service is resolved from the scope. The repository receives the source as
     * dataSource and every mapper by parameter name, so the argument order here carries no
     * meaning.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val remoteDataSource = MemberProfileRemoteDataSourceImpl(scope.get<MemberProfileService>())

        MemberProfileRepositoryImpl(
            dataSource = remoteDataSource,
            memberProfileResponseMapper = MemberProfileMapper(),
            contestationRequestMapper = MemberProfileResponseMapper(),
            contestationResponseMapper = MemberProfileRequestMapper(),
        )
    }
}
