package br.com.velrerix.data.di

import repository.PendingPaymentRepository

import br.com.velrerix.data.data_sources.pendingpayment.PendingPaymentRemoteDataSourceImpl
import br.com.velrerix.data.repository.PendingPaymentRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

import pendingpayment.ReportMapper

internal object PendingPaymentRepositoryDefinition : Function2<Scope, ParametersHolder, PendingPaymentRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): PendingPaymentRepository {
        // The data source takes its service positionally, resolved by the parameter type.
        // ReportMapper comes from the container instead of being constructed here.
        return PendingPaymentRepositoryImpl(
            pendingPaymentRemoteDataSourceImpl = PendingPaymentRemoteDataSourceImpl(scope.get()),
            reportMapper = scope.get<ReportMapper>(),
        )
    }
}
