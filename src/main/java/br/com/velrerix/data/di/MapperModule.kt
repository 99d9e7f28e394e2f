/*
 * Registers the data layer's mappers, listeners, formatters and factories with Koin as factories,
 * so each injection builds a new instance and no consumer shares one. Classes with no-argument
 * constructors are created in a lambda. The others are given as definition objects, which Koin
 * invokes with the scope and parameters on every lookup. Comments group the entries by feature
 * (preaches, downloads, kids, small groups and feelings), with the product mappers listed under
 * kids.
 */
package br.com.velrerix.data.di

import a5.SmallGroupMapper
import h4.CardFactory
import h4.CardListMapper
import h4.MediaListMapper
import kids.GuardianAddRequestMapper
import kids.GuardianRemovalRequestMapper
import kids.KidsAgeGroupMapper
import kids.KidsCheckoutResponseMapper
import kids.KidsDateFormatter
import org.koin.dsl.module
import v4.BuyerInfoListener
import v4.DallatixFilterListener
import v4.DallatixPlayRequestMapper
import v4.DallatixSeriesListener

/**
 * The mappers between network models and domain models, one line per mapper definition object of
 * this package.
 */
val mapperModule = module {
    // preaches
    factory { BuyerInfoListener() }
    // The listeners are factories like the mappers, so every consumer that injects one gets its
    // own listener instance rather than a shared one.
    factory { DallatixSeriesListener() }
    factory { DallatixFilterListener() }
    factory { DallatixPlayRequestMapper() }
    // definition = passes the object itself as the definition function; it must be a (Scope,
    // ParametersHolder) -> T, and its invoke runs on each get().
    factory(definition = SearchFromDtoMapperDefinition)
    factory(definition = SearchToDtoMapperDefinition)
    // downloads
    factory(definition = DownloadMapperDefinition)
    factory(definition = CategoryResponseMapperDefinition)
    factory(definition = DownloadFolderMapperDefinition)
    factory(definition = DownloadFolderContentMapperDefinition)
    factory(definition = ReportMapperDefinition)
    // kids
    factory(definition = ClassEntityResponseToEntityMapperDefinition)
    factory(definition = ClassroomResponseToEntityMapperDefinition)
    factory(definition = KidCheckInDatetimeResponseToEntityMapperDefinition)
    factory(definition = KidCheckInResponseToEntityMapperDefinition)
    factory(definition = ClassroomHistoryResponseToEntityMapperDefinition)
    factory(definition = GuardianDataMapperDefinition)
    factory(definition = GuardianResponseToEntityMapperDefinition)
    factory(definition = GuardianEntityToRequestMapperDefinition)
    factory(definition = KidEntityToRequestMapperDefinition)
    factory(definition = KidResponseToEntityMapperDefinition)
    factory(definition = KidCheckoutResponseToEntityMapperDefinition)
    factory(definition = KidsReservationResponseToEntityMapperDefinition)
    factory(definition = CheckEntityToRequestMapperDefinition)
    factory(definition = CheckInEntityToRequestMapperDefinition)
    factory(definition = CheckInResponseToEntityMapperDefinition)
    factory(definition = CheckoutEntityToRequestMapperDefinition)
    factory(definition = CheckoutResponseToEntityMapperDefinition)
    factory(definition = ProductFactoryDefinition)
    factory(definition = ProductListMapperDefinition)
    factory(definition = ProductMapperDefinition)
    factory(definition = ProductWrapperDefinition)
    factory(definition = EntityMapperDefinition)
    factory(definition = SettingsEntityDefinition)
    // These five take no dependencies from Koin; if one gains a constructor argument, its lambda
    // must pass it, for example with get().
    factory { GuardianAddRequestMapper() }
    factory { GuardianRemovalRequestMapper() }
    factory { KidsAgeGroupMapper() }
    factory { KidsCheckoutResponseMapper() }
    factory { KidsDateFormatter() }
    // small groups
    factory { SmallGroupMapper() }
    // feelings
    factory { CardFactory() }
    factory { CardListMapper() }
    factory { MediaListMapper() }
}
