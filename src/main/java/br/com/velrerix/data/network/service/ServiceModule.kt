/*
 * Registers the network layer with Koin. Two ApiClient singletons with the same base URL are
 * declared, and each service interface is built as its own singleton by calling create on one of
 * them. Koin builds each single on first request and reuses it after that, so every service shares
 * its client's instance.
 */
package br.com.velrerix.data.network.service

import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Without this qualifier both clients would be bound to the same ApiClient type, and get could not
 * tell them apart.
 */
private val serializeNullsQualifier = named("SERVICE_MANAGER_SERIALIZE_NULLS")

/**
 * This Koin module defines all required instances for the services.
 *
 * The client registered under [serializeNullsQualifier] serializes null values; it is only used for the
 * member profile service.
 */
val serviceModule =
    module {
        // This is the unqualified default. Every plain get<ApiClient>() below resolves to this
        // client.
        single { ApiClient(baseUrl ="https://www.inradar.com.br") }
        single(qualifier = serializeNullsQualifier) { ApiClient(baseUrl ="https://www.inradar.com.br",serializeNulls = true) }
        // get<ApiClient>() with no qualifier runs when this service is first requested, which
        // builds the default client too if it does not exist yet.
        single { get<ApiClient>().create(GeneralService::class.java) }
        single { get<ApiClient>().create(CellService::class.java) }
        single { get<ApiClient>().create(DonationService::class.java) }
        single { get<ApiClient>().create(GroupService::class.java) }
        single { get<ApiClient>().create(NomenclatureService::class.java) }
        single { get<ApiClient>().create(NewsService::class.java) }
        single { get<ApiClient>().create(DownloadService::class.java) }
        single { get<ApiClient>().create(ShareService::class.java) }
        single { get<ApiClient>().create(SettingsService::class.java) }
        single { get<ApiClient>().create(TermsOfUseService::class.java) }
        single { get<ApiClient>().create(DallatixService::class.java) }
        single { get<ApiClient>().create(SmallGroupService::class.java) }
        single { get<ApiClient>().create(EventService::class.java) }
        single { get<ApiClient>().create(UserService::class.java) }
        single { get<ApiClient>().create(LiveService::class.java) }
        single { get<ApiClient>().create(LocationService::class.java) }
        single { get<ApiClient>().create(MemberDocumentService::class.java) }
        single { get<ApiClient>().create(ChurchService::class.java) }
        // The qualifier passed to get here picks the client created with serializeNulls = true
        // rather than the default.
        single { get<ApiClient>(serializeNullsQualifier).create(MemberProfileService::class.java) }
        single { get<ApiClient>().create(FeelingService::class.java) }
        single { get<ApiClient>().create(JourneyService::class.java) }
        single { get<ApiClient>().create(FeatureFlagService::class.java) }
        single { get<ApiClient>().create(PendingPaymentService::class.java) }
        single { get<ApiClient>().create(JourneyService::class.java) }
        single { get<ApiClient>().create(KidsService::class.java) }
    }
