package br.com.velrerix.data.di

import repository.RequestPrayerRepository
import app.prayer.RequestPrayerMapper

import br.com.velrerix.data.repository.RequestPrayerRepositoryImpl

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object RequestPrayerRepositoryDefinition : Function2<Scope, ParametersHolder, RequestPrayerRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): RequestPrayerRepository {
        // Resolves the general service from the container. RequestPrayerMapper is constructed anew each
        // time this definition runs.
        return RequestPrayerRepositoryImpl(
            service = scope.get(),
            requestPrayerMapper = RequestPrayerMapper()
        )
    }
}
