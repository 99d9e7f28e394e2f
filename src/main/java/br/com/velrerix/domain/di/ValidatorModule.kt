/*
 * Koin module holding one shared EmailValidator, built when first requested.
 */
package br.com.velrerix.domain.di

import org.koin.dsl.module
import app.settings.email.EmailValidator

val validatorModule = module {
    single { EmailValidator() }
}
