/*
 * Builds the feature flag repository, exposed as ConfigRepository. It wraps a service resolved
 * from the Koin scope in FeatureFlagRemoteDatasourceImpl and pairs it with a
 * FeatureFlagResponseMapper created on every call.
 */
package br.com.velrerix.data.di

import app.live.repository.ConfigRepository

import br.com.velrerix.data.data_sources.featureflag.FeatureFlagRemoteDatasourceImpl
import br.com.velrerix.data.repository.FeatureFlagRepositoryImpl

import featureflag.FeatureFlagResponseMapper

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FeatureFlagRepositoryDefinition : Function2<Scope, ParametersHolder, ConfigRepository> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ConfigRepository {
        return FeatureFlagRepositoryImpl(
            featureFlagRemoteDatasource = FeatureFlagRemoteDatasourceImpl(service = scope.get()),
            mapper = FeatureFlagResponseMapper()
        )
    }
}
