/*
 * Koin definition lambda that creates a CheckoutResponseToEntityMapper with no constructor
 * arguments each time it runs.
 */
package br.com.velrerix.data.di

import app.kids.mapper.CheckoutResponseToEntityMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The ParametersHolder argument is ignored, so any parameters passed at injection have no effect.
 */
internal val CheckoutResponseToEntityMapperDefinition: Scope.(ParametersHolder) -> CheckoutResponseToEntityMapper = {
    CheckoutResponseToEntityMapper()
}
