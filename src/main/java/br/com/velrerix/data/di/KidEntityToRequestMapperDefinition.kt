/*
 * Koin definition that builds a KidEntityToRequestMapper from a guardian list mapper and the
 * Android Context held in the scope.
 */
package br.com.velrerix.data.di

import android.content.Context
import app.kids.mapper.GuardianEntityToRequestMapper
import app.kids.mapper.KidEntityToRequestMapper
import mapper.ListMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object KidEntityToRequestMapperDefinition : (Scope, ParametersHolder) -> KidEntityToRequestMapper {
    /**
     * The GuardianEntityToRequestMapper is constructed here, not taken from the scope, so it is
     * separate from any scoped instance of that mapper.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder) = KidEntityToRequestMapper(
        guardiansEntityToRequestMapper = ListMapper(GuardianEntityToRequestMapper()),
        context = scope.get<Context>()
    )
}
