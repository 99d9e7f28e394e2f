/*
 * Koin definition that builds a CheckInEntityToRequestMapper around a ListMapper wrapping the
 * CheckEntityToRequestMapper taken from the scope; scope.get throws if that mapper is not
 * registered.
 */
package br.com.velrerix.data.di

import app.kids.mapper.CheckEntityToRequestMapper
import app.kids.mapper.CheckInEntityToRequestMapper
import mapper.ListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CheckInEntityToRequestMapperDefinition : (Scope, ParametersHolder) -> CheckInEntityToRequestMapper {
    override fun invoke(scope: Scope, parameters: ParametersHolder) = CheckInEntityToRequestMapper(
        checkInEntityToRequestMapper = ListMapper(scope.get<CheckEntityToRequestMapper>())
    )
}
