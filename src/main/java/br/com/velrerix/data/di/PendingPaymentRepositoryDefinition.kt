/*
 * Builds PendingPaymentRepositoryImpl, returned as TrainingRepository, from a remote data source
 * over a scope-resolved service and a ReportMapper also taken from the scope. The explicit type
 * argument selects which mapper gets resolved.
 */
package br.com.velrerix.data.di

import app.live.repository.TrainingRepository

import br.com.velrerix.data.data_sources.pendingpayment.PendingPaymentRemoteDataSourceImpl
import br.com.velrerix.data.repository.PendingPaymentRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pendingpayment.ReportMapper

internal object PendingPaymentRepositoryDefinition : Function2<Scope, ParametersHolder, TrainingRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TrainingRepository {
        return PendingPaymentRepositoryImpl(
            pendingPaymentRemoteDataSource = PendingPaymentRemoteDataSourceImpl(scope.get()),
            pendingPaymentResponseToEntityMapper = scope.get<ReportMapper>(),
        )
    }
}
