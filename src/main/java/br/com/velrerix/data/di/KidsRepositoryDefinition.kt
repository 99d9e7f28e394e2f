package br.com.velrerix.data.di

import paging.PagedListMapper
import paging.ResponseMapper

import app.kids.mapper.CheckInEntityToRequestMapper
import app.kids.mapper.CheckInResponseToEntityMapper
import app.kids.mapper.CheckoutEntityToRequestMapper
import app.kids.mapper.CheckoutResponseToEntityMapper
import app.kids.mapper.GuardianEntityToRequestMapper
import app.kids.mapper.GuardianResponseToEntityMapper
import app.kids.mapper.KidCheckoutResponseToEntityMapper
import app.kids.mapper.KidEntityToRequestMapper
import app.kids.mapper.KidResponseToEntityMapper
import app.kids.mapper.KidsReservationResponseToEntityMapper
import kids.KidsDateFormatter
import kids.KidsCheckoutResponseMapper
import kids.GuardianRemovalRequestMapper
import kids.GuardianAddRequestMapper
import kids.KidsAgeGroupMapper

import repository.KidsRepository

import br.com.velrerix.data.data_sources.kids.KidsRemoteDataSourceImpl
import br.com.velrerix.data.repository.KidsRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import mapper.ListMapper
import mapper.ObjectMapper
/**
 * Unlike most definitions here, every mapper is resolved from the container. Each mapper type
 * listed below must be registered, or resolution fails when this definition runs.
 */
internal object KidsRepositoryDefinition : Function2<Scope, ParametersHolder, KidsRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): KidsRepository {
        // Only the wrappers are created here: PagedListMapper, ResponseMapper, ListMapper,
        // ObjectMapper and ListMapper. KidResponseToEntityMapper is resolved twice, for
        // pagedKidResponseMapper and kidReservationMapper. Whether both get the same instance
        // depends on how that type is registered. The explicit type arguments on scope.get are
        // needed because the generic wrappers do not determine the mapper type.
        return KidsRepositoryImpl(
            kidsRemoteDataSource = KidsRemoteDataSourceImpl(kidsService = scope.get()),
            pagedKidResponseMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = scope.get<KidResponseToEntityMapper>()),
            ),
            pagedKidsCheckoutMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = scope.get<KidsCheckoutResponseMapper>())
            ),
            kidEntityToRequestListProvider = ObjectMapper(mapper = scope.get<KidEntityToRequestMapper>()),
            kidReservationMapper = scope.get<KidResponseToEntityMapper>(),
            guardianResponseToEntityListProvider = ObjectMapper(mapper = scope.get<GuardianResponseToEntityMapper>()),
            guardianEntityToRequestListProvider = ObjectMapper(mapper = scope.get<GuardianEntityToRequestMapper>()),
            addGuardianListProvider = ObjectMapper(mapper = scope.get<GuardianAddRequestMapper>()),
            removeGuardianListProvider = ObjectMapper(mapper = scope.get<GuardianRemovalRequestMapper>()),
            kidsAgeGroupProvider = ListMapper(mapper = scope.get<KidsAgeGroupMapper>()),
            checkInMapper = scope.get<CheckInEntityToRequestMapper>(),
            provideCheckoutListProvider = ListMapper(mapper = scope.get<CheckoutEntityToRequestMapper>()),
            dateFormatter = scope.get<KidsDateFormatter>(),
            pagedReservationMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = scope.get<KidsReservationResponseToEntityMapper>())
            ),
            checkInMapperReservation = scope.get<CheckInResponseToEntityMapper>(),
            pagedCheckoutMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = scope.get<KidCheckoutResponseToEntityMapper>())
            ),
            checkoutMapper = scope.get<CheckoutResponseToEntityMapper>(),
        )
    }
}
