/*
 * Builds a fresh CellSessionState on each call, using neither the Koin scope nor the supplied
 * parameters.
 */
package br.com.velrerix.domain.di

import events.CellSessionState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

public object CellSessionStateDefinition : (Scope, ParametersHolder) -> CellSessionState by { _, _ ->
    CellSessionState()
}
