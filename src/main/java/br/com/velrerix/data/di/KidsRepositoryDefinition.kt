/*
 * Builds KidsRepositoryImpl around a KidsRemoteDataSourceImpl over a kids service from the Koin
 * scope, handing the repository one mapper per conversion. Four paged parameters share one shape,
 * a PagedListMapper pairing a ResponseMapper with a ListMapper over an element mapper.
 * Single-result parameters use ObjectMapper. The request-side parameters mostly take the resolved
 * mapper directly.
 */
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

import app.live.repository.KidsRepository

import br.com.velrerix.data.data_sources.kids.KidsRemoteDataSourceImpl
import br.com.velrerix.data.repository.KidsRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import mapper.ListMapper
import mapper.ObjectMapper
/**
 * Implements Function2 so the object can be given to Koin as a definition that takes a scope and
 * parameters and returns the repository.
 */
internal object KidsRepositoryDefinition : Function2<Scope, ParametersHolder, KidsRepository> {
    /**
     * relativesChangeMainRequestMapper and relativesChangeRequestMapper both resolve
     * GuardianRemovalRequestMapper, so any change to that mapper affects both parameters. Among
     * the request mappers, only reservationRequestMapper and checkoutRequestMapper are wrapped in
     * ListMapper. The others are passed exactly as resolved.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): KidsRepository {
        // Only the wrappers are created here: PagedListMapper, ResponseMapper, ListMapper and
        // ObjectMapper. KidResponseToEntityMapper is resolved twice, for kidListMapper and
        // kidResponseMapper. Whether both get the same instance
        // depends on how that type is registered. The explicit type arguments on scope.get are
        // needed because the generic wrappers do not determine the mapper type.
        return KidsRepositoryImpl(
            remoteDataSource = KidsRemoteDataSourceImpl(kidsService = scope.get()),
            kidListMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = scope.get<KidResponseToEntityMapper>()),
            ),
            kidsNotificationListMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = scope.get<KidsCheckoutResponseMapper>())
            ),
            kidRequestMapper = scope.get<KidEntityToRequestMapper>(),
            kidResponseMapper = ObjectMapper(mapper = scope.get<KidResponseToEntityMapper>()),
            guardianResponseMapper = ObjectMapper(mapper = scope.get<GuardianResponseToEntityMapper>()),
            guardianRequestMapper = scope.get<GuardianEntityToRequestMapper>(),
            relativesRequestMapper = scope.get<GuardianAddRequestMapper>(),
            relativesChangeMainRequestMapper = scope.get<GuardianRemovalRequestMapper>(),
            relativesChangeRequestMapper = scope.get<GuardianRemovalRequestMapper>(),
            reservationRequestMapper = ListMapper(mapper = scope.get<KidsAgeGroupMapper>()),
            checkInRequestMapper = scope.get<CheckInEntityToRequestMapper>(),
            checkoutRequestMapper = ListMapper(mapper = scope.get<CheckoutEntityToRequestMapper>()),
            kidsConfigMapper = scope.get<KidsDateFormatter>(),
            kidsReservationListMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = scope.get<KidsReservationResponseToEntityMapper>())
            ),
            checkInMapper = ObjectMapper(mapper = scope.get<CheckInResponseToEntityMapper>()),
            kidCheckoutListMapper = PagedListMapper(
                mapper = ResponseMapper(),
                listMapper = ListMapper(mapper = scope.get<KidCheckoutResponseToEntityMapper>())
            ),
            checkoutMapper = ObjectMapper(mapper = scope.get<CheckoutResponseToEntityMapper>()),
        )
    }
}
