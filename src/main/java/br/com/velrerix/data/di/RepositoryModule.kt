/*
 * Registers the data layer's repositories with Koin as singles, so each is created once, on first
 * lookup, and shared by every consumer. Most come from definition or factory objects of this
 * package, while EventRepository, DistrictRepository, DownloadRepository and FormRepository2 are
 * built inline. Where single has a type argument, the instance is bound to that interface, so
 * consumers must ask for the interface type, not the Impl class.
 */
package br.com.velrerix.data.di

import app.live.repository.SyncRepository
import br.com.velrerix.data.repository.DistrictRepositoryImpl
import app.live.repository.DistrictRepository
import app.live.repository.InstitutionalPageRepository
import app.live.repository.FormRepository2
import br.com.velrerix.data.data_sources.share.ShareRemoteDataSource
import br.com.velrerix.data.repository.ShareRepositoryImpl
import share.ShareContentResponseToEntityMapper
import share.ShareContentToRequestMapper
import app.live.repository.EventRepository
import app.live.repository.LocationRepository
import app.live.repository.MemberProfileRepository
import app.live.repository.ProfileDataSource
import app.live.repository.TertiaryGroupRepository
import br.com.velrerix.data.repository.EventRepositoryImpl
import app.download.mapper.CategoryResponseMapper
import app.download.mapper.DownloadFolderContentMapper
import app.download.mapper.DownloadFolderMapper
import app.download.mapper.DownloadMapper
import app.live.repository.BasicUserPersonRepository
import app.live.repository.DownloadRepository
import br.com.velrerix.data.data_sources.download.DownloadRemoteDataSource
import br.com.velrerix.data.repository.DownloadRepositoryImpl
import kotlinx.coroutines.Dispatchers
import app.live.repository.MenuRepository
import app.live.repository.HomeMenuRepository
import app.live.repository.TermsOfUseRepository
import org.koin.dsl.module
import app.live.repository.DallatixRepository
import app.live.repository.SmallGroupRepository
import app.live.repository.SearchRepository2

/**
 * The repositories and their data sources, one line per definition or factory object of this
 * package.
 */
val repositoryModule = module {
    single(definition = PendingPaymentRepositoryDefinition)
    single<SyncRepository>(definition = FeelingRepositoryFactory())
    // donations and the cards kept on the device
    single(definition = DonationRepositoryDefinition)
    single(definition = CreditCardRepositoryDefinition)
    // SettingsRepositoryFactory() calls that object's operator invoke, which returns the (Scope,
    // ParametersHolder) lambda Koin runs once for this single; the other Factory() entries here
    // are written the same way.
    single<MenuRepository>(definition = SettingsRepositoryFactory())
    single<TermsOfUseRepository>(definition = TermsOfUseRepositoryFactory())
    single<BasicUserPersonRepository>(definition = UserRepositoryFactory())
    // get() resolves EventRepositoryImpl's constructor argument by type when the single is first
    // created, and fails there if no loaded module provides it.
    single<EventRepository> { EventRepositoryImpl(get()) }
    // home
    single<DistrictRepository> { DistrictRepositoryImpl(get()) }
    single<InstitutionalPageRepository>(definition = InstitutionalPageRepositoryFactory())
    // profile
    single<LocationRepository>(definition = LocationRepositoryFactory())
    single<MemberProfileRepository>(definition = MemberProfileRepositoryFactory())
    single<ProfileDataSource>(definition = ProfileFlowRepositoryFactory())
    single<TertiaryGroupRepository>(definition = ChurchRepositoryFactory())
    // cells and the church's names for them
    single(definition = CellManagementRepositoryDefinition)
    single(definition = NomenclatureRepositoryDefinition)
    // downloads
    single<DownloadRepository> {
        // DownloadMapper, DownloadFolderMapper and DownloadFolderContentMapper come from Koin by
        // explicit type, so a module providing them must be loaded too. CategoryResponseMapper is
        // built directly, and Dispatchers.IO is passed in as the repository's dispatcher.
        DownloadRepositoryImpl(
            DownloadRemoteDataSource(get()), get<DownloadMapper>(), get<DownloadFolderMapper>(),
            CategoryResponseMapper(), get<DownloadFolderContentMapper>(), Dispatchers.IO,
        )
    }
    // kids
    single(definition = KidsRepositoryDefinition)
    single(definition = NewsRepositoryDefinition)
    // preaches
    single<DallatixRepository>(definition = DallatixRepositoryFactory())
    single<SmallGroupRepository>(definition = SmallGroupRepositoryFactory())
    single<SearchRepository2>(definition = SearchRepositoryFactory())
    single(definition = JourneyRepositoryDefinition)
    // lives
    single(definition = LiveRepositoryDefinition)
    single(definition = LiveReactionRepositoryDefinition)
    single(definition = AcceptJesusRepositoryDefinition)
    single(definition = RequestPrayerRepositoryDefinition)
    // menus and feature flags
    single<HomeMenuRepository>(definition = MenuRepositoryFactory())
    single(definition = FeatureFlagRepositoryDefinition)
    // sharing
    single<FormRepository2> {
        // The share repository is bound to FormRepository2, so consumers find it under that
        // interface; its two mappers are created here rather than injected.
        ShareRepositoryImpl(ShareRemoteDataSource(get()), ShareContentResponseToEntityMapper(), ShareContentToRequestMapper())
    }
}
