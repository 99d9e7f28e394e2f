package br.com.velrerix.data.di

import app.live.repository.EventRepository
import br.com.velrerix.data.repository.EventRepositoryImpl
import org.koin.dsl.module

/**
 * The repositories and their data sources, one line per definition or factory object of this
 * package.
 */
val repositoryModule = module {
    single<EventRepository> { EventRepositoryImpl(get()) }
    // kids
    single(definition = KidsRepositoryDefinition)
}
