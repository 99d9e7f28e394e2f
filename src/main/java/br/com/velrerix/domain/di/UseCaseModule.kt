package br.com.velrerix.domain.di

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
import donation.CreateDonationUseCase
import donation.GetDonationTypesUseCase
import group.GetTertiaryGroupsUseCase
import org.koin.core.qualifier.named
import org.koin.dsl.module
import app.dallatix.usecase.LatestPreachesUseCase
import training.GetPendingPaymentStatusUseCase
import app.user.lookup.GetUserByEmailUseCase
import app.user.lookup.GetUserByTokenUseCase

/**
 * Named qualifiers let two definitions of the same type coexist; a lookup resolves only when it
 * passes this same qualifier value.
 */
val menuDrawerDefaultUseCaseQualifier = named("GET_MENU_DRAWER_DEFAULT_USE_CASE")

val menuHomeDefaultUseCaseQualifier = named("GET_MENU_HOME_DEFAULT_USE_CASE")

/**
 * Each single is created lazily on first request and shared for the container's lifetime; every
 * get() must match exactly one registered definition or resolution fails at that point.
 */
val useCaseModules = module {
    single { LatestPreachesUseCase(get()) }

    single { CreateDonationUseCase(get()) }
    single { GetDonationTypesUseCase(get()) }

    single { CreateDocumentFileUseCase(get()) }
    single { FetchDetailUseCase(get()) }
    single { GetTertiaryGroupsUseCase(get()) }
    single { StateListUseCase(get()) }
    single { UpdateMemberProfileUseCase(get()) }
    single { UpdateDocumentFileUseCase(get()) }
    single { GetMemberDocumentsUseCase(get()) }
    single { MemberDataUseCase(get()) }
    // As a single, this one instance is shared by everything that injects it.
    single { ProfileProgressState() }
    single { GetUserByEmailUseCase(get()) }
    single { GetUserByTokenUseCase(get()) }
    single { GetPendingPaymentStatusUseCase(get()) }
    single { GetKidsPageUseCase(get()) }
    single { GetKidUseCase(get()) }
    single { GetKidsByDateUseCase(get()) }
}
