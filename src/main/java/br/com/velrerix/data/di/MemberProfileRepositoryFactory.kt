package br.com.velrerix.data.di

import br.com.velrerix.data.data_sources.member_profile.MemberProfileRemoteDataSourceImpl
import br.com.velrerix.data.network.service.MemberProfileService
import br.com.velrerix.data.repository.MemberProfileRepositoryImpl
import c4.ChurchMapper
import n4.AddressMapper
import n4.PersonNameMapper
import o4.MemberProfileMapper
import o4.MemberProfileRequestMapper
import o4.MemberProfileResponseMapper
import o4.PersonContactMapper
import o4.PersonDetailsMapper
import o4.PersonDisplayMapper
import o4.PersonPhoneMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import mapper.ListMapper
import mapper.ObjectMapper
object MemberProfileRepositoryFactory {

    /**
     * Only MemberProfileService comes from the scope; every mapper is built here.
     */
    operator fun invoke() = { scope: Scope, _: ParametersHolder ->
        val remoteDataSource = MemberProfileRemoteDataSourceImpl(scope.get<MemberProfileService>())

        MemberProfileRepositoryImpl(
            remoteDataSource = remoteDataSource,
            memberProfileMapper = MemberProfileMapper(
                nameListMapper = ObjectMapper(PersonNameMapper()),
                addressListMapper = ObjectMapper(AddressMapper()),
                phoneListMapper = ObjectMapper(PersonPhoneMapper(PersonContactMapper(), ListMapper(PersonContactMapper()))),
                church = ObjectMapper(ChurchMapper()),
                relatedMemberList = ListMapper(PersonDetailsMapper()),
                display = ObjectMapper(PersonDisplayMapper()),
            ),
            memberProfileResponseMapper = MemberProfileResponseMapper(),
            memberProfileRequestMapper = MemberProfileRequestMapper(),
        )
    }
}
