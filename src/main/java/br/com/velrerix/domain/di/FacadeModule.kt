package br.com.velrerix.domain.di

import org.koin.dsl.module

/**
 * The objects that group use cases for the screens (the `*Wrapper`, loader and store definitions),
 * one line per definition object of this package.
 */
val facadeModule = module {
}
