package br.com.velrerix.data.di

import org.koin.dsl.module

/**
 * The mappers between network models and domain models, one line per mapper definition object of
 * this package.
 */
val mapperModule = module {
}
