/*
 * Koin definition that discards both arguments and constructs a new ReportMapper.
 */
package br.com.velrerix.data.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import pendingpayment.ReportMapper

internal val ReportMapperDefinition: Function2<Scope, ParametersHolder, ReportMapper> = { _, _ ->
    ReportMapper()
}
