/*
 * Creates a DeleteAccountRepository from one scope-resolved dependency; parameters passed to the
 * definition at injection time are discarded.
 */
package br.com.velrerix.domain.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import settings.DeleteAccountRepository

internal val DeleteAccountRepositoryDefinition =
    { scope: Scope, _: ParametersHolder ->
        DeleteAccountRepository(
            scope.get(),
        )
    }
