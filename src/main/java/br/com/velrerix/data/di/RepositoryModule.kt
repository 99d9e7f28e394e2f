package br.com.velrerix.data.di

import org.koin.dsl.module

/**
 * The repositories and their data sources, one line per definition or factory object of this
 * package.
 */
val repositoryModule = module {
}
