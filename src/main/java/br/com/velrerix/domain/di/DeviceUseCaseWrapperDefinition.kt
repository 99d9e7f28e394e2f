/*
 * Koin definition producing DeviceUseCaseWrapper; scope.get() infers the needed type from the
 * constructor and resolves it from registered definitions.
 */
package br.com.velrerix.domain.di

import device.DeviceUseCaseWrapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object DeviceUseCaseWrapperDefinition : Function2<Scope, ParametersHolder, DeviceUseCaseWrapper> {
    override fun invoke(scope: Scope, params: ParametersHolder): DeviceUseCaseWrapper {
        return DeviceUseCaseWrapper(scope.get())
    }
}
