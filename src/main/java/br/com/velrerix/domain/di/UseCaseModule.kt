/*
 * Declares a Koin module that maps each use case type, and a number of other domain objects, to a
 * recipe for building it. Most entries use factory, which builds a fresh instance on every
 * request; entries declared with single are built on first request and then shared for the life of
 * the container. Constructor arguments come from get(), which looks up another definition by the
 * expected parameter type, so each dependency must be registered in some loaded module or
 * resolution throws when the object is requested. The two menu definitions near the end are
 * registered under the named qualifiers declared above and can only be fetched with those
 * qualifiers.
 */
package br.com.velrerix.domain.di

import donation.DonationOptionsUseCase
import br.com.velrerix.domain.usecase.kids.GetKidUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsByDateUseCase
import br.com.velrerix.domain.usecase.kids.GetKidsPageUseCase
import br.com.velrerix.domain.usecase.member.MemberDataUseCase
import br.com.velrerix.domain.usecase.member.UpdateMemberProfileUseCase
import br.com.velrerix.domain.usecase.profile.CreateDocumentFileUseCase
import br.com.velrerix.domain.usecase.profile.GetMemberDocumentsUseCase
import br.com.velrerix.domain.usecase.profile.ProfileProgressState
import br.com.velrerix.domain.usecase.profile.UpdateDocumentFileUseCase
import app.catalog.usecase.FetchDetailUseCase
import app.catalog.usecase.StateListUseCase
import donation.GetDonationTypesUseCase
import group.GetTertiaryGroupsUseCase
import org.koin.core.qualifier.named
import app.download.usecases.DownloadByIdUseCase
import app.download.usecases.DownloadCategoriesUseCase
import app.download.usecases.DownloadsByCategoryUseCase
import app.download.usecases.FilteredDownloadsUseCase
import org.koin.dsl.module
import dallatix.ViewDallatixSeriesUseCase
import preachusecase.ListDallatixSeriesUseCase
import smallgroupusecase.ListSmallGroupsUseCase
import usecase.GetPreachFilterListUseCase
import usecase.GetUserSoundcloudAccessToken
import usecase.ListPreachCategoriesUseCase
import usecase.ListPreachSeriesCategoryUseCase
import usecase.ListPreachesUseCase
import usecase.SavePreachFilterListUseCase
import usecase.UpdatePreachPlayUseCase
import usecase.ViewPreachUseCase
import br.com.velrerix.domain.usecase.search.SaveSearchUseCase
import usecase.ClearHistoryUseCase
import usecase.GetSearchListUseCase
import br.com.velrerix.domain.usecase.user.GetUserUseCase
import app.dallatix.usecase.LatestPreachesUseCase
import usecase.GetPendingPaymentStatusUseCase
import app.user.lookup.GetUserByEmailUseCase
import app.user.lookup.GetUserByTokenUseCase

/**
 * The string is the lookup key, so any injection site must pass this same qualifier value; an
 * unqualified request for the same type will not match the definition registered with it.
 */
val menuDrawerDefaultUseCaseQualifier = named("GET_MENU_DRAWER_DEFAULT_USE_CASE")

/**
 * Paired with the drawer qualifier so the two menu definitions below can be told apart, even if
 * their definitions produce the same type.
 */
val menuHomeDefaultUseCaseQualifier = named("GET_MENU_HOME_DEFAULT_USE_CASE")

/**
 * Nothing is built when this value is created; the registrations only take effect once the module
 * is loaded into a Koin container, and each instance is built lazily on first resolution.
 */
val useCaseModule = module {
    // preaches
    factory { ListPreachesUseCase(get()) }
    // Each get() here resolves a single constructor argument by type, so a use case whose
    // constructor takes a different number of parameters would need a matching number of get()
    // calls.
    factory { ListPreachCategoriesUseCase(get()) }
    factory { ListPreachSeriesCategoryUseCase(get()) }
    factory { ListDallatixSeriesUseCase(get()) }
    factory { ViewDallatixSeriesUseCase(get()) }
    factory { ViewPreachUseCase(get()) }
    factory { UpdatePreachPlayUseCase(get()) }
    factory { GetUserSoundcloudAccessToken(get()) }
    factory { GetPreachFilterListUseCase(get()) }
    factory { SavePreachFilterListUseCase(get()) }
    factory { ListSmallGroupsUseCase(get()) }
    factory { SaveSearchUseCase(get()) }
    factory { GetSearchListUseCase(get()) }
    factory { ClearHistoryUseCase(get()) }
    // downloads
    factory(definition = DownloadSearchDefinition)
    factory { DownloadByIdUseCase(get()) }
    factory { DownloadCategoriesUseCase(get()) }
    factory { DownloadsByCategoryUseCase(get()) }
    factory { FilteredDownloadsUseCase(get()) }
    factory(definition = ListEventUseCaseDefinition)
    factory(definition = EventDetailUseCaseDefinition)
    factory(definition = BuyTicketUseCaseDefinition)
    factory(definition = EventDetailLoaderDefinition)
    factory(definition = EventFavoritesStoreDefinition)
    factory(definition = EventSubscriptionUseCaseDefinition)
    factory(definition = EventFilterUseCaseDefinition)
    factory(definition = EventAttendanceUseCaseDefinition)
    factory(definition = EventRegistrationUseCaseDefinition)
    // Registered with single, so every consumer that resolves this type shares one instance and
    // sees the same state it holds.
    single(definition = CellSessionStateDefinition)
    // Built with no injected arguments, and as a factory a new instance is created on every
    // request.
    factory { GetUserUseCase() }
    // home
    factory(definition = PreachesByIdUseCaseDefinition)
    factory(definition = UpdateUserUseCaseDefinition)
    // the same use case under its sync name (SyncUserUseCase, a type alias): Koin keeps this later
    // definition, which builds it as the one above does
    factory(definition = SyncUserUseCaseDefinition)
    factory(definition = DeviceUseCaseWrapperDefinition)
    // As a single, its repository argument is resolved once, at first creation, and kept for as
    // long as the container lives, even if that dependency is itself declared as a factory.
    single { LatestPreachesUseCase(get()) }

    // This single sits beside factories of the same area, so callers that inject it repeatedly
    // receive the same object, while the factory entries below hand each caller its own instance.
    single(definition = CreateDonationUseCaseDefinition)
    single { GetDonationTypesUseCase(get()) }
    factory(definition = GetDonationsUseCaseDefinition)
    factory(definition = UnlockUserUseCaseDefinition)

    // Every entry in this block is a single, so each of these use cases is created once and then
    // reused, together with the dependency captured at construction.
    single { CreateDocumentFileUseCase(get()) }
    single { FetchDetailUseCase(get()) }
    single { GetTertiaryGroupsUseCase(get()) }
    single { StateListUseCase(get()) }
    single { UpdateMemberProfileUseCase(get()) }
    single { UpdateDocumentFileUseCase(get()) }
    single { GetMemberDocumentsUseCase(get()) }
    single { MemberDataUseCase(get()) }
    // Takes no dependencies; as a single, this one instance is shared by every class that injects
    // it, so anything one of them writes into it is visible to all the others.
    single { ProfileProgressState() }
    single { GetUserByEmailUseCase(get()) }
    single { GetUserByTokenUseCase(get()) }
    // cells
    factory(definition = GetCellReportDefinition)
    factory(definition = CellManagementRepositoryWrapperDefinition)
    factory(definition = GetCellListDefinition)
    factory(definition = CellListUseCaseDefinition)
    factory(definition = CellManagementUseCaseDefinition)
    factory(definition = GetCellMeetingsDefinition)
    factory(definition = GetCellAttendanceDefinition)
    factory(definition = GetCellHistoryDefinition)
    factory(definition = GetCellDetailsDefinition)
    factory(definition = GetCellLeadersDefinition)
    factory(definition = UpdateCellInfoDefinition)
    factory(definition = DeleteCellDefinition)
    factory(definition = GetCellMembersDefinition)
    factory(definition = MemberSelectionStoreDefinition)
    factory(definition = AddNewMemberToCellDefinition)
    factory(definition = GetNomenclatureValueDefinition)
    factory(definition = SettingsRepositoryDefinition)
    factory(definition = DeleteAccountRepositoryDefinition)
    factory(definition = DeleteAccountUseCaseDefinition)
    // Switches back to single for the payment and kids lookups, so each keeps one instance across
    // all screens that request it.
    single { GetPendingPaymentStatusUseCase(get()) }
    single { GetKidsPageUseCase(get()) }
    single { GetKidUseCase(get()) }
    single { GetKidsByDateUseCase(get()) }
    // profile
    factory(definition = UpdateUserPhotoUseCaseDefinition)
    factory(definition = GetMemberProfileUseCaseDefinition)
    factory(definition = UnlinkUserUseCaseDefinition)
    factory(definition = UpdateWasUserValidatedUseCaseDefinition)
    factory(definition = GetProfileFlowsUseCaseDefinition)
    factory(definition = CountryListUseCaseDefinition)
    // kids
    factory(definition = CreateKidUseCaseDefinition)
    factory(definition = UpdateKidUseCaseDefinition)
    factory(definition = GetCheckInStatusUseCaseDefinition)
    factory(definition = GetKidsGuardiansUseCaseDefinition)
    factory(definition = KidsGuardiansRepositoryDefinition)
    factory(definition = SaveKidsGuardianUseCaseDefinition)
    factory(definition = KidsGuardiansFormOptionsUseCaseDefinition)
    factory(definition = GetKidsReservationsUseCaseDefinition)
    factory(definition = DeleteKidsUseCaseDefinition)
    factory(definition = GetReservationsTextUseCaseDefinition)
    factory(definition = CheckInUseCaseDefinition)
    factory(definition = GetKidsCheckoutsUseCaseDefinition)
    factory(definition = CheckoutKidsUseCaseDefinition)
    factory(definition = GetKidsNotificationUseCaseDefinition)
    factory(definition = GetNomenclatureLabelDefinition)
    factory(definition = GetNomenclatureListDefinition)
    factory(definition = GetNomenclatureOptionsDefinition)
    factory(definition = JourneyTrailRepositoryDefinition)
    // lives
    factory(definition = ProfileRepositoryDefinition)
    factory(definition = AcceptJesusUseCaseDefinition)
    factory(definition = RequestPrayerUseCaseDefinition)
    factory { DonationOptionsUseCase(get()) }
    // menus
    factory(definition = GetMenuMoreUseCaseDefinition)
    factory(definition = GetMenuProfileUseCaseDefinition)
    // The qualifier is passed as the first argument, so this definition is stored under that name
    // and is not returned by an unqualified lookup.
    factory(menuHomeDefaultUseCaseQualifier, definition = GetMenuHomeUseCaseDefinition)
    // Same pattern as the home menu entry above: the qualifier keeps this drawer definition
    // separate, and injection sites must name it explicitly.
    factory(menuDrawerDefaultUseCaseQualifier, definition = GetMenuDrawerUseCaseDefinition)
    factory(definition = MenuItemNomenclatureProcessorDefinition)
    // feelings and the daily feeling notification
    factory(definition = SaveFeelingUseCaseDefinition)
    factory(definition = LoadFeelingsUseCaseDefinition)
    factory(definition = HoursSinceLastFeelingUseCaseDefinition)
    factory(definition = FeelingCountUseCaseDefinition)
    factory(definition = ClearFeelingsUseCaseDefinition)
    // These three are singles, so the scheduler, worker and notification manager each exist only
    // once per container, however many consumers ask for them.
    single(definition = DailyNotificationSchedulerDefinition)
    single(definition = SyncWorkerDefinition)
    single(definition = FeelingNotificationManagerDefinition)
}
